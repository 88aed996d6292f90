/*
 * Describes a PUT to /ai/model-services/{uuid} that edits one existing model service, identified
 * by a uuid declared against ModelServiceVO with checkAccount. Every other field is marked
 * required = false, so callers send only what changes and the rest stays null. Type and source are
 * limited to fixed lists of values. Three list fields carry CPU architectures, GPU vendors and
 * per-architecture image mappings. The static example fills every field except source.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/ai/model-services/{uuid}",
        method = HttpMethod.PUT,
        responseClass = APIUpdateModelServiceEvent.class,
        isAction = true
)
public class APIUpdateModelServiceMsg extends APIMessage {
    /**
     * Unlike all other fields, uuid is not marked required = false. Its name matches the {uuid}
     * placeholder in the path.
     */
    @APIParam(resourceType = ModelServiceVO.class, checkAccount = true, operationTarget = true)
    private String uuid;
    @APIParam(required = false)
    private String name;
    @APIParam(required = false)
    private String description;
    @APIParam(required = false)
    private String yaml;
    /**
     * The boxed Integer here and the Long below let an omitted value stay null, which keeps it
     * distinct from an explicit 0.
     */
    @APIParam(required = false)
    private Integer requestCpu;
    @APIParam(required = false)
    private Long requestMemory;
    @APIParam(required = false)
    private String gpuComputeCapability;
    @APIParam(required = false)
    private String startCommand;
    @APIParam(required = false)
    private String pythonVersion;
    /**
     * Only these four strings are listed as valid. Leaving the field null skips the choice because
     * it is not required.
     */
    @APIParam(required = false, validValues = {"Endpoint", "FineTune", "App", "ModelEval"})
    private String type;
    /**
     * Source and framework are separate fields. "HuggingFace" is one of the listed sources, while
     * framework has no value list and accepts any string.
     */
    @APIParam(required = false, validValues = {"Other", "Bentoml", "HuggingFace"})
    private String source;
    @APIParam(required = false)
    private String framework;

    // Architecture-based fields (for update)
    @APIParam(required = false)
    private java.util.List<String> cpuArchitectures;
    /**
     * Holds plain strings with no validValues, so vendor names are not checked against a list
     * here.
     */
    @APIParam(required = false)
    private java.util.List<String> gpuVendors;
    /**
     * Each mapping pairs one CPU architecture with a VM image uuid and a docker image, as the
     * setters used in the example show.
     */
    @APIParam(required = false)
    private java.util.List<ArchitectureImageMapping> architectureImages;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYaml() {
        return yaml;
    }

    public void setYaml(String yaml) {
        this.yaml = yaml;
    }

    public Integer getRequestCpu() {
        return requestCpu;
    }

    public void setRequestCpu(Integer requestCpu) {
        this.requestCpu = requestCpu;
    }

    public Long getRequestMemory() {
        return requestMemory;
    }

    public void setRequestMemory(Long requestMemory) {
        this.requestMemory = requestMemory;
    }

    public void setStartCommand(String startCommand) {
        this.startCommand = startCommand;
    }

    public String getStartCommand() {
        return startCommand;
    }

    public void setPythonVersion(String pythonVersion) {
        this.pythonVersion = pythonVersion;
    }

    public String getPythonVersion() {
        return pythonVersion;
    }

    public String getGpuComputeCapability() {
        return gpuComputeCapability;
    }

    public void setGpuComputeCapability(String gpuComputeCapability) {
        this.gpuComputeCapability = gpuComputeCapability;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getFramework() {
        return framework;
    }

    public void setFramework(String framework) {
        this.framework = framework;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public java.util.List<String> getCpuArchitectures() {
        return cpuArchitectures;
    }

    public void setCpuArchitectures(java.util.List<String> cpuArchitectures) {
        this.cpuArchitectures = cpuArchitectures;
    }

    public java.util.List<String> getGpuVendors() {
        return gpuVendors;
    }

    public void setGpuVendors(java.util.List<String> gpuVendors) {
        this.gpuVendors = gpuVendors;
    }

    public java.util.List<ArchitectureImageMapping> getArchitectureImages() {
        return architectureImages;
    }

    public void setArchitectureImages(java.util.List<ArchitectureImageMapping> architectureImages) {
        this.architectureImages = architectureImages;
    }

    /**
     * Builds a full sample that sets every field except source, including two GPU vendors, two CPU
     * architectures and one image mapping for each architecture.
     */
    public static APIUpdateModelServiceMsg __example__() {
        APIUpdateModelServiceMsg msg = new APIUpdateModelServiceMsg();
        msg.setUuid(uuid());
        msg.setName("example");
        msg.setDescription("This is an example description.");
        msg.setYaml("example-yaml-configuration");
        msg.setRequestCpu(4);
        // The L suffix is needed because requestMemory is a Long. This class sets no unit for the
        // value.
        msg.setRequestMemory(8192L);
        msg.setGpuComputeCapability("7.5");
        msg.setStartCommand("python start.py");
        msg.setPythonVersion("3.8");
        msg.setType("Endpoint");
        // The value "HuggingFace" goes into framework, not source. Source stays null, so the
        // sample never uses source's value list.
        msg.setFramework("HuggingFace");

        // GPU vendors
        java.util.List<String> gpuVendors = new java.util.ArrayList<>();
        gpuVendors.add("NVIDIA");
        gpuVendors.add("AMD");
        msg.setGpuVendors(gpuVendors);

        // CPU architectures
        java.util.List<String> cpuArchitectures = new java.util.ArrayList<>();
        // These two names match the cpuArchitecture values of the mappings built below, one
        // mapping per listed architecture.
        cpuArchitectures.add("X86_64");
        cpuArchitectures.add("AARCH64");
        msg.setCpuArchitectures(cpuArchitectures);

        // Architecture-specific images
        java.util.List<ArchitectureImageMapping> archImages = new java.util.ArrayList<>();
        ArchitectureImageMapping x86Mapping = new ArchitectureImageMapping();
        x86Mapping.setCpuArchitecture("X86_64");
        // Each mapping calls uuid() separately, so the x86 and aarch64 VM image ids are distinct
        // values.
        x86Mapping.setVmImageUuid(uuid());
        x86Mapping.setDockerImage("registry.example.com/x86_64/myimage:latest");
        archImages.add(x86Mapping);

        ArchitectureImageMapping aarchMapping = new ArchitectureImageMapping();
        aarchMapping.setCpuArchitecture("AARCH64");
        aarchMapping.setVmImageUuid(uuid());
        // The docker image path names the same architecture as the mapping, keeping each image
        // aligned with its cpuArchitecture value.
        aarchMapping.setDockerImage("registry.example.com/aarch64/myimage:latest");
        archImages.add(aarchMapping);

        // Both mappings are attached in a single list, in the same order as cpuArchitectures.
        msg.setArchitectureImages(archImages);

        return msg;
    }
}
