/* Stand-in for the PCI device types, and those that are GPUs. */
package org.fenlario.pciDevice;

import java.util.Collections;
import java.util.List;

public enum PciDeviceType {
    GPU;

    public static final List<PciDeviceType> gpuDeviceTypes = Collections.singletonList(GPU);
}
