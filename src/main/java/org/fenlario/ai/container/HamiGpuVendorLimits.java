/*
 * Turns a vendor name into the Kubernetes extended resource names its device plugin expects,
 * writing the GPU count and per-GPU memory as limits on a container's resource requirements. A
 * caller resolves a constant with fromString, then calls applyLimits and the two hook methods on
 * the container and pod spec. Only HYGON overrides the hooks, to add a host-path volume and its
 * mount, and only HYGON writes to the metadata. A null count, memory or device type skips the
 * matching entry.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.custom.Quantity;
import io.kubernetes.client.openapi.models.V1Container;
import io.kubernetes.client.openapi.models.V1HostPathVolumeSource;
import io.kubernetes.client.openapi.models.V1ObjectMeta;
import io.kubernetes.client.openapi.models.V1PodSpec;
import io.kubernetes.client.openapi.models.V1ResourceRequirements;
import io.kubernetes.client.openapi.models.V1Volume;
import io.kubernetes.client.openapi.models.V1VolumeMount;

/**
 * Enum for handling vendor-specific GPU resource limits
 * (NVIDIA, Cambricon, Hygon, MThreads, Ascend).
 *
 * The `applyLimits` method will apply resource limits based on the vendor.
 */
public enum HamiGpuVendorLimits {
    
    /**
     * Count goes to nvidia.com/gpu and per-GPU memory to nvidia.com/gpumem; deviceType and
     * metadata are ignored. For example, applyLimits("2", "3000", null, r, m) yields limits
     * nvidia.com/gpu=2 and nvidia.com/gpumem=3000.
     */
    NVIDIA {
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {

            // Each limit is written only when its string is non-null, so a caller can request a
            // card count without memory. A string that Quantity cannot parse throws instead of
            // being skipped.
            if (totalGpuNumber != null) {
                resources.putLimitsItem("nvidia.com/gpu", Quantity.fromString(totalGpuNumber));
            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("nvidia.com/gpumem", Quantity.fromString(ramSizePerGpu));

            }
        }
    },
    /**
     * Same pattern with Cambricon names: count under cambricon.com/vmlu, memory under
     * cambricon.com/mlu.smlu.vmemory.
     */
    CAMBRICON {
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("cambricon.com/vmlu", Quantity.fromString(totalGpuNumber));
            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("cambricon.com/mlu.smlu.vmemory", Quantity.fromString(ramSizePerGpu));
            }
        }
    },
    /**
     * HYGON uses deviceType and metadata, and it overrides both hook methods.
     */
    HYGON {
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("hygon.com/dcunum", Quantity.fromString(totalGpuNumber));

            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("hygon.com/dcumem", Quantity.fromString(ramSizePerGpu));

            }
            // The device type is set as a pod annotation, not as a resource limit, so it lands on
            // the metadata object passed in.
            if (deviceType != null) {
                metadata.putAnnotationsItem("hygon.com/use-dcutype", deviceType);

            }
        }

        @Override
        public void applyVendorBasedChangesToContainer(V1Container container) {
            // The mount name "hyhal" must equal the volume name added in
            // applyVendorBasedChangesToPod. A mount with no matching volume leaves the pod spec
            // invalid, so both hooks have to be applied together.
            container.addVolumeMountsItem(new V1VolumeMount().mountPath("/opt/hyhal").name("hyhal"));
        }

        @Override
        public void applyVendorBasedChangesToPod(V1PodSpec podSpec) {
            // Exposes the node's /opt/hyhal directory as a host-path volume, which the container
            // mount above places at the same path.
            podSpec.addVolumesItem(new V1Volume().name("hyhal").hostPath(new V1HostPathVolumeSource().path("/opt/hyhal")));
        }
    },
    MTHREADS {
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("mthreads.com/vgpu", Quantity.fromString(totalGpuNumber));

            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("mthreads.com/sgpu-memory", Quantity.fromString(ramSizePerGpu));

            }
        }
    },

    /**
     * The Ascend constants differ only in their huawei.com resource names. Each writes the count
     * under a model name and the memory under that name with a "-memory" suffix.
     */
    ASCEND310P{
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("huawei.com/Ascend310P", Quantity.fromString(totalGpuNumber));

            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("huawei.com/Ascend310P-memory", Quantity.fromString(ramSizePerGpu));

            }
        }
    },
    ASCEND910B{
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("huawei.com/Ascend910A", Quantity.fromString(totalGpuNumber));

            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("huawei.com/Ascend910A-memory", Quantity.fromString(ramSizePerGpu));

            }
        }
    },
    ASCEND910B3{
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("huawei.com/Ascend910B", Quantity.fromString(totalGpuNumber));

            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("huawei.com/Ascend910B-memory", Quantity.fromString(ramSizePerGpu));

            }
        }
    },
    ASCEND910B4{
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("huawei.com/Ascend910B4", Quantity.fromString(totalGpuNumber));

            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("huawei.com/Ascend910B4-memory", Quantity.fromString(ramSizePerGpu));

            }
        }
    },
    /**
     * Unlike the others this constant is in mixed case, but fromString still finds it because
     * matching ignores case, e.g. "ascend910prob".
     */
    Ascend910ProB{
        @Override
        public void applyLimits(String totalGpuNumber, String ramSizePerGpu, String deviceType, V1ResourceRequirements resources, V1ObjectMeta metadata) {


            if (totalGpuNumber != null) {
                resources.putLimitsItem("huawei.com/Ascend910ProB", Quantity.fromString(totalGpuNumber));

            }
            if (ramSizePerGpu != null) {
                resources.putLimitsItem("huawei.com/Ascend910ProB-memory", Quantity.fromString(ramSizePerGpu));

            }
        }
    };

    /**
     * Applies vendor-specific GPU limits to a pod
     * @param totalGpuNumber Total GPU count per pod
     * @param ramSizePerGpu RAM per GPU
     * @param deviceType Device type (for some vendors)
     * @param resources Pod resource requirements
     * @param metadata Pod metadata
     */
    public abstract void applyLimits(
            String totalGpuNumber,
            String ramSizePerGpu,
            String deviceType,
            V1ResourceRequirements resources,
            V1ObjectMeta metadata);

    /**
     * Apply vendor-based changes to the container (optional, for example: adding volume mounts)
     */
    public void applyVendorBasedChangesToContainer(V1Container container) {
        // Default implementation does nothing, Hygon will override
    }

    /**
     * Apply vendor-based changes to the pod (optional, for example: adding volumes)
     */
    public void applyVendorBasedChangesToPod(V1PodSpec podSpec) {
        // Default implementation does nothing, Hygon will override
    }

    /**
     * Get HamiGpuVendorLimits from vendor string
     */
    public static HamiGpuVendorLimits fromString(String vendor) {
        // Scans every constant and compares its enum name ignoring case, so "hygon" and "Hygon"
        // both give HYGON. Apart from case, the vendor string must match the constant name
        // exactly, with no trimming.
        for (HamiGpuVendorLimits v : values()) {
            if (v.name().equalsIgnoreCase(vendor)) {
                return v;
            }
        }
        // Returned for unknown names and for null, since equalsIgnoreCase(null) is false. Callers
        // must check for null before calling applyLimits.
        return null;
    }
}
