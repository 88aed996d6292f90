/* Stand-in for the PCI device service's API message that attaches a PCI device to a VM. */
package org.fenlario.pciDevice;

import org.fenlario.header.message.APIMessage;

public class APIAttachPciDeviceToVmMsg extends APIMessage {
    private String pciDeviceUuid;
    private String vmInstanceUuid;

    public String getPciDeviceUuid() {
        return pciDeviceUuid;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
