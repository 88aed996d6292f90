/* Stand-in for the PCI device service's stored GPU device. */
package org.fenlario.pciDevice.gpu;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.pciDevice.PciDeviceVO;

@Entity
@Table
public class GpuDeviceVO extends PciDeviceVO {
}
