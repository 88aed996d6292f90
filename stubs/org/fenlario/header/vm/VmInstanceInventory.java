/* Stand-in for the platform's view of a VM and its NICs. */
package org.fenlario.header.vm;

import java.util.List;
import java.util.stream.Collectors;

public class VmInstanceInventory {
    private String uuid;
    private String name;
    private String state;
    private String defaultL3NetworkUuid;
    private List<VmNicInventory> vmNics;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getDefaultL3NetworkUuid() {
        return defaultL3NetworkUuid;
    }

    public List<VmNicInventory> getVmNics() {
        return vmNics;
    }

    public static VmInstanceInventory valueOf(VmInstanceVO vo) {
        if (vo == null) {
            return null;
        }
        VmInstanceInventory inv = new VmInstanceInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.state = vo.getState();
        inv.defaultL3NetworkUuid = vo.getDefaultL3NetworkUuid();
        inv.vmNics = vo.getVmNics().stream().map(VmNicInventory::valueOf).collect(Collectors.toList());
        return inv;
    }
}
