/* Stand-in for the PCI device service's metamodel of PciDeviceSpecVO; Hibernate fills it. */
package org.fenlario.pciDevice.specification.pci;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.pciDevice.PciDeviceType;

@StaticMetamodel(PciDeviceSpecVO.class)
public class PciDeviceSpecVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<PciDeviceSpecVO, String> device;
    public static volatile SingularAttribute<PciDeviceSpecVO, String> deviceId;
    public static volatile SingularAttribute<PciDeviceSpecVO, PciDeviceType> type;
}
