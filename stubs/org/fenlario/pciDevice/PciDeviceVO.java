/* Stand-in for the PCI device service's stored device: its id, spec, host and the VM it is attached to. */
package org.fenlario.pciDevice;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class PciDeviceVO extends ResourceVO {
    @Column
    private String deviceId;
    @Column
    private String pciSpecUuid;
    @Column
    private String hostUuid;
    @Column
    private String vmInstanceUuid;

    public String getPciSpecUuid() {
        return pciSpecUuid;
    }

    public void setPciSpecUuid(String pciSpecUuid) {
        this.pciSpecUuid = pciSpecUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
