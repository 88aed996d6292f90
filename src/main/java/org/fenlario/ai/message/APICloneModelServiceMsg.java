/*
 * Defines the REST request that clones the model service named by the uuid in the path into a new
 * one. Every other field is optional and carries a value for the copy.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * The body is read from the "params" key, unlike the "param" key used by the add and bind
 * requests.
 */
@RestRequest(
        path = "/ai/model-services/{uuid}",
        method = HttpMethod.POST,
        parameterName = "params",
        responseClass = APICloneModelServiceEvent.class
)
public class APICloneModelServiceMsg extends APICreateMessage {
    /**
     * uuid is the source service: it must exist as a ModelServiceVO, pass the account check, and
     * is marked as the operation target.
     */
    @APIParam(resourceType = ModelServiceVO.class, checkAccount = true, operationTarget = true)
    private String uuid;
    /**
     * name, description and the fields after them are all optional, so a request with only uuid is
     * valid.
     */
    @APIParam(required = false)
    private String name;
    @APIParam(required = false)
    private String description;
    @APIParam(required = false)
    private String readme;
    /**
     * size is a primitive long, so an omitted value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @APIParam(required = false)
    private long size;
    @APIParam(required = false)
    private String gpuComputeCapability;
    @APIParam(required = false)
    private String installPath;
    @APIParam(required = false)
    private String startCommand;
    @APIParam(required = false)
    private String pythonVersion;
    @APIParam(required = false)
    private String condaVersion;
    /**
     * system starts at false, so getSystem returns false rather than null when the caller omits
     * it.
     */
    @APIParam(required = false)
    private Boolean system = false;

    /**
     * type has no default here, so it stays null when omitted; when sent, it must be one of the
     * four listed names.
     */
    @APIParam(required = false, validValues = {"Endpoint", "FineTune", "App", "ModelEval"})
    private String type;

    @APIParam(required = false)
    private String yaml;
    /**
     * source also has no default and stays null unless one of the three listed values is sent.
     */
    @APIParam(required = false, validValues = {"Other", "Bentoml", "HuggingFace"})
    private String source;
    @APIParam(required = false)
    private String framework;

    /**
     * requestCpu and requestMemory are boxed and optional, so null means not supplied.
     */
    @APIParam(required = false)
    private Integer requestCpu;
    @APIParam(required = false)
    private Long requestMemory;

    /**
     * cpuArchitectures, gpuVendors and architectureImages mirror the add request's lists and are
     * all optional here.
     */
    @APIParam(required = false)
    private List<String> cpuArchitectures;

    @APIParam(required = false)
    private List<String> gpuVendors;

    @APIParam(required = false)
    private List<ArchitectureImageMapping> architectureImages;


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

    public String getReadme() {
        return readme;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getGpuComputeCapability() {
        return gpuComputeCapability;
    }

    public void setGpuComputeCapability(String gpuComputeCapability) {
        this.gpuComputeCapability = gpuComputeCapability;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getStartCommand() {
        return startCommand;
    }

    public void setStartCommand(String startCommand) {
        this.startCommand = startCommand;
    }

    public String getPythonVersion() {
        return pythonVersion;
    }

    public void setPythonVersion(String pythonVersion) {
        this.pythonVersion = pythonVersion;
    }

    public String getCondaVersion() {
        return condaVersion;
    }

    public void setCondaVersion(String condaVersion) {
        this.condaVersion = condaVersion;
    }

    public Boolean getSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYaml() {
        return yaml;
    }

    public void setYaml(String yaml) {
        this.yaml = yaml;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFramework() {
        return framework;
    }

    public void setFramework(String framework) {
        this.framework = framework;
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

    public List<String> getCpuArchitectures() {
        return cpuArchitectures;
    }

    public void setCpuArchitectures(List<String> cpuArchitectures) {
        this.cpuArchitectures = cpuArchitectures;
    }

    public List<String> getGpuVendors() {
        return gpuVendors;
    }

    public void setGpuVendors(List<String> gpuVendors) {
        this.gpuVendors = gpuVendors;
    }

    public List<ArchitectureImageMapping> getArchitectureImages() {
        return architectureImages;
    }

    public void setArchitectureImages(List<ArchitectureImageMapping> architectureImages) {
        this.architectureImages = architectureImages;
    }
}
