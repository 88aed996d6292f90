/* Stand-in for the PCI device service's API message that asks for devices of a PCI spec on a VM. */
package org.fenlario.pciDevice.specification.pci;

import org.fenlario.header.message.APIMessage;

public class APIAddPciDeviceSpecToVmInstanceMsg extends APIMessage {
    private String pciSpecUuid;
    private String vmInstanceUuid;

    public String getPciSpecUuid() {
        return pciSpecUuid;
    }

    public void setPciSpecUuid(String pciSpecUuid) {
        this.pciSpecUuid = pciSpecUuid;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
