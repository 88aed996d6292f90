/* Stand-in for the PCI device service's stored device spec: vendor, device id and type. */
package org.fenlario.pciDevice.specification.pci;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;
import org.fenlario.pciDevice.PciDeviceType;

@Entity
@Table
public class PciDeviceSpecVO extends ResourceVO {
    @Column
    private String device;
    @Column
    private String deviceId;
    @Column
    @Enumerated(EnumType.STRING)
    private PciDeviceType type;

    public PciDeviceType getType() {
        return type;
    }

    public void setType(PciDeviceType type) {
        this.type = type;
    }
}
