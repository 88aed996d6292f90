/* Stand-in for the GPU vendors the platform knows. */
package org.fenlario.pciDevice.gpu;

public enum GpuVendor {
    NVIDIA, CAMBRICON, HYGON, MTHREADS, ASCEND
}
