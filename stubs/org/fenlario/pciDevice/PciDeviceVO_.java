/* Stand-in for the PCI device service's metamodel of PciDeviceVO; Hibernate fills it. */
package org.fenlario.pciDevice;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(PciDeviceVO.class)
public class PciDeviceVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<PciDeviceVO, String> deviceId;
    public static volatile SingularAttribute<PciDeviceVO, String> pciSpecUuid;
    public static volatile SingularAttribute<PciDeviceVO, String> vmInstanceUuid;
}
