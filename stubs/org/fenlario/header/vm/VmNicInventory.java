/* Stand-in for the platform's view of a VM NIC. */
package org.fenlario.header.vm;

public class VmNicInventory {
    private String uuid;
    private String l3NetworkUuid;
    private String ip;

    public String getUuid() {
        return uuid;
    }

    public String getL3NetworkUuid() {
        return l3NetworkUuid;
    }

    public String getIp() {
        return ip;
    }

    public static VmNicInventory valueOf(VmNicVO vo) {
        VmNicInventory inv = new VmNicInventory();
        inv.uuid = vo.getUuid();
        inv.l3NetworkUuid = vo.getL3NetworkUuid();
        inv.ip = vo.getIp();
        return inv;
    }
}
