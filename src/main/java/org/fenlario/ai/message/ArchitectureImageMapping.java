/*
 * Data holder exposed through the SDK that pairs one CPU architecture with the VM image uuid and
 * the Docker image to use on it. It has only plain getters and setters.
 */
package org.fenlario.ai.message;

import org.fenlario.header.rest.SDK;

/**
 * Maps a CPU architecture to a VM image or Docker image.
 */
@SDK
public class ArchitectureImageMapping {
    /**
     * CPU architecture
     */
    private String cpuArchitecture;

    /**
     * VM image UUID for this architecture.
     */
    private String vmImageUuid;

    /**
     * Docker image for this architecture.
     */
    private String dockerImage;

    /**
     * Where the model center downloads this architecture's service package from.
     */
    private String imageUrl;

    /**
     * Nothing here checks the architecture string, and nothing requires either image field to be
     * set or both.
     */
    public String getCpuArchitecture() {
        return cpuArchitecture;
    }

    public void setCpuArchitecture(String cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    public String getVmImageUuid() {
        return vmImageUuid;
    }

    public void setVmImageUuid(String vmImageUuid) {
        this.vmImageUuid = vmImageUuid;
    }

    public String getDockerImage() {
        return dockerImage;
    }

    public void setDockerImage(String dockerImage) {
        this.dockerImage = dockerImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
