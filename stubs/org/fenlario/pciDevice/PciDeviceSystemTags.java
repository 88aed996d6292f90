/* Stand-in for the PCI device service's system tags that name a device, or a spec and a number of devices. */
package org.fenlario.pciDevice;

import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.PatternedSystemTag;

public class PciDeviceSystemTags {
    public static PatternedSystemTag PCI_DEVICE = new PatternedSystemTag("pciDevice::{pciDevice}", VmInstanceVO.class);
    public static PatternedSystemTag PCI_DEVICE_SPEC = new PatternedSystemTag("pciDeviceSpec::{pciSpecUuid}::{pciDeviceNumber}", VmInstanceVO.class);
}
