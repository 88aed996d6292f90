/*
 * Defines the REST request that creates a model service from a YAML spec, a model center, resource
 * requests and, optionally, per-architecture images. The request is posted to /ai/model-services
 * and answered with an APIAddModelServiceEvent. After a successful reply, multiAudit turns that
 * event into audit entries for the new service and for each model it references. Everything except
 * multiAudit is plain state that the request framework fills through the setters and that handlers
 * read through the getters.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceSource;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.other.APIAuditor;
import org.fenlario.header.other.APIMultiAuditor;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.header.zone.ZoneVO;
import org.fenlario.utils.CollectionUtils;

/**
 * DefaultTimeout gives this request 72 hours before it times out. RestRequest reads the body from
 * the "param" key and names APIAddModelServiceEvent as the reply type, which is the type
 * multiAudit casts the response to.
 */
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 72)
@RestRequest(
        path = "/ai/model-services",
        method = HttpMethod.POST,
        responseClass = APIAddModelServiceEvent.class,
        parameterName = "param"
)
public class APIAddModelServiceMsg extends APICreateMessage implements APIMultiAuditor {
    /**
     * name has a bare APIParam, as do yaml, requestCpu, requestMemory, installPath and
     * startCommand; only the fields marked required = false opt out of being mandatory.
     */
    @APIParam
    private String name;
    @APIParam(required = false)
    private String description;
    @APIParam
    private String yaml;
    /**
     * resourceType ties modelCenterUuid to a ModelCenterVO, so the value is checked as a reference
     * to a model center and not as free text.
     */
    @APIParam(resourceType = ModelCenterVO.class)
    private String modelCenterUuid;
    /**
     * requestCpu and requestMemory are boxed, so they stay null until set; the example sets them
     * to 4 and 1024L.
     */
    @APIParam
    private Integer requestCpu;
    @APIParam
    private Long requestMemory;
    @APIParam(required = false)
    private String gpuComputeCapability;
    @APIParam
    private String installPath;
    /**
     * system has no default, so isSystem returns null when the caller omits it, while the clone
     * message starts the same flag at false.
     */
    @APIParam(required = false)
    private Boolean system;
    @APIParam
    private String startCommand;
    @APIParam(required = false)
    private String pythonVersion;
    @APIParam(required = false)
    private String condaVersion;
    /**
     * type starts as "Endpoint" and validValues limits it to four names. A request without type
     * keeps "Endpoint"; a value such as "Chat" is outside the list.
     */
    @APIParam(required = false, validValues = {"Endpoint", "FineTune", "ModelEval", "App"})
    private String type  = ModelServiceType.Endpoint.toString();
    /**
     * source starts as "Other" when omitted and may only be "Other", "Bentoml" or "HuggingFace".
     */
    @APIParam(required = false, validValues = {"Other", "Bentoml", "HuggingFace"})
    private String source = ModelServiceSource.Other.toString();
    @APIParam(required = false)
    private String framework;
    /**
     * modelUuids is optional input; multiAudit takes model uuids from the created inventory's
     * refs, not from this list.
     */
    @APIParam(required = false)
    private List<String> modelUuids;
    /**
     * zoneUuid is optional, but when given resourceType checks it against ZoneVO.
     */
    @APIParam(resourceType = ZoneVO.class, required = false)
    private String zoneUuid;

    @APIParam(required = false)
    private List<String> gpuVendors;

    @APIParam(required = false)
    private List<String> cpuArchitectures;

    /**
     * Each entry pairs a CPU architecture name with a VM image uuid and a container image, as
     * __example__ shows for both architectures it lists.
     */
    @APIParam(required = false)
    private List<ArchitectureImageMapping> architectureImages;

    public List<String> getGpuVendors() {
        return gpuVendors;
    }

    public void setGpuVendors(List<String> gpuVendors) {
        this.gpuVendors = gpuVendors;
    }

    public List<String> getCpuArchitectures() {
        return cpuArchitectures;
    }

    public void setCpuArchitectures(List<String> cpuArchitectures) {
        this.cpuArchitectures = cpuArchitectures;
    }

    public List<ArchitectureImageMapping> getArchitectureImages() {
        return architectureImages;
    }

    public void setArchitectureImages(List<ArchitectureImageMapping> architectureImages) {
        this.architectureImages = architectureImages;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setCondaVersion(String condaVersion) {
        this.condaVersion = condaVersion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCondaVersion() {
        return condaVersion;
    }

    public void setGpuComputeCapability(String gpuComputeCapability) {
        this.gpuComputeCapability = gpuComputeCapability;
    }

    /**
     * The return type is Boolean, not boolean, so callers must handle null when system was not
     * sent.
     */
    public Boolean isSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }

    public String getGpuComputeCapability() {
        return gpuComputeCapability;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setPythonVersion(String pythonVersion) {
        this.pythonVersion = pythonVersion;
    }

    public String getPythonVersion() {
        return pythonVersion;
    }

    public void setStartCommand(String startCommand) {
        this.startCommand = startCommand;
    }


    public String getStartCommand() {
        return startCommand;
    }


    public Integer getRequestCpu() {
        return requestCpu;
    }

    public Long getRequestMemory() {
        return requestMemory;
    }

    public void setRequestCpu(Integer requestCpu) {
        this.requestCpu = requestCpu;
    }

    public void setRequestMemory(Long requestMemory) {
        this.requestMemory = requestMemory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public String getYaml() {
        return yaml;
    }

    public void setYaml(String yaml) {
        this.yaml = yaml;
    }

    public String getZoneUuid() {
        return this.zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getModelUuids() {
        return modelUuids;
    }

    public String getFramework() {
        return framework;
    }

    public void setFramework(String framework) {
        this.framework = framework;
    }

    public void setModelUuids(List<String> modelUuids) {
        this.modelUuids = modelUuids;
    }

/**
 * Builds a sample request whose yaml string lists service ports and health paths, env entries,
 * distro packages and Python requirements; type is set to Endpoint explicitly, matching the field
 * default.
 */
public static APIAddModelServiceMsg __example__() {
    String yaml = "services:\n" +
            "  - ports:\n" +
            "      - 3000\n" +
            "  name: qwen1.5-7b-chat:2b34xhrmqwhomjkd\n" +
            "  livez: /livez\n" +
            "  readyz: /readyz\n" +
            "  serviceBootupTime: 30\n" +
            "env:\n" +
            "  - key:value\n" +
            "  - key:value\n" +
            "distro:\n" +
            "  packages: vim,nfs-utils\n" +
            "python:\n" +
            "  requirements_txt: ./requirements.txt\n" +
            "  index_url: https://pypi.tuna.tsinghua.edu.cn/simple\n" +
            "  trusted_host: pypi.tuna.tsinghua.edu.cn\n";
    APIAddModelServiceMsg msg = new APIAddModelServiceMsg();
    msg.setName("text to text model service");
    msg.setDescription("This is text to text model service you can chose model");
    msg.setYaml(yaml);
    msg.setRequestCpu(4);
    msg.setRequestMemory(1024L);
    msg.setModelCenterUuid("modelCenterUuidExample");
    msg.setGpuComputeCapability("7.5");
    msg.setStartCommand("python3 app.py");
    msg.setPythonVersion("3.8.10");
    msg.setCondaVersion("4.9.2");

    List<String> gpuVendors = new ArrayList<>();
    gpuVendors.add("NVIDIA");
    gpuVendors.add("AMD");
    msg.setGpuVendors(gpuVendors);

    List<String> cpuArchitectures = new ArrayList<>();
    cpuArchitectures.add("X86_64");
    cpuArchitectures.add("AARCH64");
    msg.setCpuArchitectures(cpuArchitectures);

    // One mapping is added for each entry in cpuArchitectures, so every architecture the sample
    // declares has an image pair.
    List<ArchitectureImageMapping> archImages = new ArrayList<>();

    ArchitectureImageMapping x86Mapping = new ArchitectureImageMapping();
    x86Mapping.setCpuArchitecture("X86_64");
    x86Mapping.setVmImageUuid("vmImageUuidX86Example");
    x86Mapping.setDockerImage("registry.example.com/x86_64/myimage:latest");
    archImages.add(x86Mapping);

    ArchitectureImageMapping aarchMapping = new ArchitectureImageMapping();
    aarchMapping.setCpuArchitecture("AARCH64");
    aarchMapping.setVmImageUuid("vmImageUuidAarchExample");
    aarchMapping.setDockerImage("registry.example.com/aarch64/myimage:latest");
    archImages.add(aarchMapping);

    msg.setArchitectureImages(archImages);

    msg.setType(ModelServiceType.Endpoint.toString());
    return msg;
}


    /**
     * Returns the resources to audit for this call: the new model service first, then one ModelVO
     * entry per model ref. For example, an inventory with two refs gives three results.
     */
    @Override
    public List<APIAuditor.Result> multiAudit(APIMessage msg, APIEvent rsp) {
        List<APIAuditor.Result> results = new ArrayList<>();
        // A failed response yields an empty list, so the event is not cast and no inventory is
        // read.
        if (!rsp.isSuccess()) {
            return results;
        }
        // The cast relies on the reply being the APIAddModelServiceEvent named in RestRequest.
        ModelServiceInventory inventory = ((APIAddModelServiceEvent) rsp).getInventory();
        results.add(new APIAuditor.Result(inventory.getUuid(), ModelServiceVO.class));
        // With null or empty refs, only the service's own uuid is recorded.
        if (!CollectionUtils.isEmpty(inventory.getModelServiceRefs())) {
            inventory.getModelServiceRefs().forEach(ref -> results.add(new APIAuditor.Result(ref.getModelUuid(), ModelVO.class)));
        }
        return results;
    }
}
