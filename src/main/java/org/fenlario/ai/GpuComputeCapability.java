/*
 * Maps a fixed set of GPU models to their compute capability, a major and minor number, and looks
 * them up by display name or by a "major.minor" string. Each lookup scans values() in declaration
 * order. So when several constants share a capability, the first one declared wins: for 8.6 that
 * is NVIDIA_A2, ahead of A10, A16 and A40. The minimum-capability filter and
 * compareComputeCapability both order by major number first and use minor only as a tie-breaker.
 */
package org.fenlario.ai;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum GpuComputeCapability {
    TESLA_C2050_C2070("Tesla C2050/C2070", 2, 0),
    TESLA_C2075("Tesla C2075", 2, 0),
    TESLA_K20("Tesla K20", 3, 5),
    TESLA_K40("Tesla K40", 3, 5),
    TESLA_K80("Tesla K80", 3, 7),
    TESLA_K10("Tesla K10", 3, 0),
    TESLA_M40("Tesla M40", 5, 2),
    TESLA_M60("Tesla M60", 5, 2),
    TESLA_P4("Tesla P4", 6, 1),
    TESLA_P40("Tesla P40", 6, 1),
    TESLA_P100("Tesla P100", 6, 0),
    NVIDIA_V100("NVIDIA V100", 7, 0),
    NVIDIA_T4("NVIDIA T4", 7, 5),
    NVIDIA_A2("NVIDIA A2", 8, 6),
    NVIDIA_A10("NVIDIA A10", 8, 6),
    NVIDIA_A16("NVIDIA A16", 8, 6),
    NVIDIA_A30("NVIDIA A30", 8, 0),
    NVIDIA_A40("NVIDIA A40", 8, 6),
    NVIDIA_A100("NVIDIA A100", 8, 0),
    NVIDIA_L40("NVIDIA L40", 8, 9),
    NVIDIA_L4("NVIDIA L4", 8, 9),
    NVIDIA_H100("NVIDIA H100", 9, 0);

    private final String gpuName;
    private final int majorVersion;
    private final int minorVersion;

    GpuComputeCapability(String gpuName, int majorVersion, int minorVersion) {
        this.gpuName = gpuName;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public String getGpuName() {
        return gpuName;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    /**
     * Builds the same "major.minor" text that the string-based lookups parse, so NVIDIA_L4 gives
     * "8.9" and that text maps back to NVIDIA_L40, the first constant declared with 8.9.
     */
    public String getComputeCapability() {
        return majorVersion + "." + minorVersion;
    }

    /**
     * Matches the display name without regard to case, so "tesla k80" returns TESLA_K80. A null or
     * unknown name matches nothing, because equalsIgnoreCase(null) is false, and ends in the
     * exception.
     */
    public static GpuComputeCapability fromGpuName(String gpuName) {
        for (GpuComputeCapability gcc : GpuComputeCapability.values()) {
            if (gcc.gpuName.equalsIgnoreCase(gpuName)) {
                return gcc;
            }
        }
        throw new IllegalArgumentException("Unknown GPU: " + gpuName);
    }

    public static GpuComputeCapability fromComputeCapability(String computeCapability) {
        // Splits on a literal dot. "8" and "8.6.1" have the wrong part count and are rejected
        // here. Non-numeric parts such as "a.b" fail in parseInt with a NumberFormatException
        // instead.
        String[] parts = computeCapability.split("\\.");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid Compute Capability format: " + computeCapability);
        }
        int major = Integer.parseInt(parts[0]);
        int minor = Integer.parseInt(parts[1]);

        for (GpuComputeCapability gcc : GpuComputeCapability.values()) {
            if (gcc.majorVersion == major && gcc.minorVersion == minor) {
                return gcc;
            }
        }
        throw new IllegalArgumentException("No GPU found for Compute Capability: " + computeCapability);
    }

    public static List<GpuComputeCapability> getGpusWithMinComputeCapability(String minComputeCapability) {
        String[] parts = minComputeCapability.split("\\.");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid Compute Capability format: " + minComputeCapability);
        }
        int minMajor = Integer.parseInt(parts[0]);
        int minMinor = Integer.parseInt(parts[1]);

        // Keeps any higher major, plus the same major with a minor at least as large. For "8.6"
        // this keeps A2, A10, A16, A40, L40, L4 and H100 in declaration order, and drops A30 and
        // A100 (8.0).
        return Arrays.stream(values())
                .filter(gpu -> gpu.majorVersion > minMajor ||
                        (gpu.majorVersion == minMajor && gpu.minorVersion >= minMinor))
                .collect(Collectors.toList());
    }

    /**
     * Returns the difference of majors when they differ, otherwise the difference of minors.
     * NVIDIA_T4 (7.5) against NVIDIA_A100 (8.0) gives 7 - 8 = -1. Distinct constants with equal
     * capabilities, such as K20 and K40, give 0.
     */
    public int compareComputeCapability(GpuComputeCapability other) {
        if (this.majorVersion != other.majorVersion) {
            return this.majorVersion - other.majorVersion;
        }
        return this.minorVersion - other.minorVersion;
    }

    @Override
    public String toString() {
        // Produces, for example, "NVIDIA T4 (Compute Capability 7.5)". name() still returns the
        // constant name.
        return gpuName + " (Compute Capability " + getComputeCapability() + ")";
    }
}
