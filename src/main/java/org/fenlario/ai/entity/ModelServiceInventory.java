/*
 * Turns a persisted ModelServiceVO into a serializable view of a model service. The constructor
 * copies each column and renders the VO's source, type and GPU compute capability as strings
 * through toString. It converts the nested references and images through their own inventory
 * factories. Both static valueOf methods go through that one constructor, for single records and
 * for collections. The resulting image list drives getVmImageUuidForArch and
 * getDockerImageForArch, which pick the first image whose CPU architecture matches. __example__
 * assembles a sample instance with fresh UUIDs and current timestamps.
 */
package org.fenlario.ai.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.ai.GpuComputeCapability;
import org.fenlario.core.Platform;
import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.query.ExpandedQueries;
import org.fenlario.header.query.ExpandedQuery;
import org.fenlario.header.search.Inventory;

/**
 * Each entry ties an expanded field name to another inventory class, joining this record's uuid to
 * that class's modelServiceUuid; all three entries are marked hidden.
 */
@ExpandedQueries({
        @ExpandedQuery(expandedField = "cpuArchitectures", inventoryClass = ModelServiceCpuArchitectureInventory.class, foreignKey = "uuid", expandedInventoryKey = "modelServiceUuid", hidden = true),
        @ExpandedQuery(expandedField = "gpuVendors", inventoryClass = ModelServiceGpuVendorInventory.class, foreignKey = "uuid", expandedInventoryKey = "modelServiceUuid", hidden = true),
        @ExpandedQuery(expandedField = "images", inventoryClass = ModelServiceImageInventory.class, foreignKey = "uuid", expandedInventoryKey = "modelServiceUuid", hidden = true),
})
@Inventory(mappingVOClass = ModelServiceVO.class)
@PythonClassInventory
public class ModelServiceInventory implements Serializable {
    private String uuid;
    private String name;
    private String description;
    private String readme;
    private String yaml;
    private Integer requestCpu;
    private Long requestMemory;
    private String modelCenterUuid;
    private String type;
    private String framework;
    private String source;
    private Long size;
    // Boxed, so it can be null; isSystem and getSystem both return this same field.
    private Boolean system;
    // Holds the string form of the VO's compute-capability value, or stays null when the VO has
    // none.
    private String gpuComputeCapability;
    private String installPath;
    private String pythonVersion;
    private String condaVersion;
    private String startCommand;
    // The constructor fills these two lists with fresh copies of the VO's lists, or with empty
    // lists when the VO has none; the setters store whatever list the caller passes.
    private List<String> cpuArchitectures;
    private List<String> gpuVendors;
    private List<ModelServiceRefInventory> modelServiceRefs;
    private List<ModelServiceImageInventory> modelServiceImages;

    private Timestamp createDate;
    private Timestamp lastOpDate;

    public ModelServiceInventory() {}

    // Copies the VO field by field. The VO must return non-null source and type, because both are
    // converted with toString without a check. It must also return a non-null refs collection,
    // because valueOf1 streams that collection directly.
    public ModelServiceInventory(ModelServiceVO modelServiceVO) {
        this.uuid = modelServiceVO.getUuid();
        this.name = modelServiceVO.getName();
        this.description = modelServiceVO.getDescription();
        this.yaml =modelServiceVO.getYaml();
        this.requestCpu = modelServiceVO.getRequestCpu();
        this.requestMemory = modelServiceVO.getRequestMemory();
        this.modelServiceRefs = ModelServiceRefInventory.valueOf1(modelServiceVO.getModelServiceRefs());
        this.modelCenterUuid = modelServiceVO.getModelCenterUuid();
        this.installPath = modelServiceVO.getInstallPath();
        this.condaVersion = modelServiceVO.getCondaVersion();
        this.pythonVersion = modelServiceVO.getPythonVersion();
        // Compute capability is optional: when it is null the field is left null and toString is
        // never called.
        if (modelServiceVO.getGpuComputeCapability() != null) {
            this.gpuComputeCapability = modelServiceVO.getGpuComputeCapability().toString();
        }
        this.system = modelServiceVO.isSystem();
        if (modelServiceVO.getFramework() != null) {
            this.framework = modelServiceVO.getFramework();
        }
        this.source = modelServiceVO.getSource().toString();
        this.size = modelServiceVO.getSize();
        this.startCommand = modelServiceVO.getStartCommand();
        this.createDate = modelServiceVO.getCreateDate();
        this.lastOpDate = modelServiceVO.getLastOpDate();
        this.type = modelServiceVO.getType().toString();
        this.readme = modelServiceVO.getReadme();
        
        // Images go through ModelServiceImageInventory.valueOf, and the architecture and vendor
        // lists are copied into new ArrayLists, so later edits to the VO's lists do not show up
        // here. A missing collection becomes an empty list, so callers can iterate any of the
        // three without a null check.
        this.modelServiceImages = modelServiceVO.getModelServiceImages() != null ? 
            ModelServiceImageInventory.valueOf(modelServiceVO.getModelServiceImages()) : 
            new ArrayList<>();
        this.cpuArchitectures = modelServiceVO.getCpuArchitectures() != null ?
            new ArrayList<>(modelServiceVO.getCpuArchitectures()) :
            new ArrayList<>();
        this.gpuVendors = modelServiceVO.getGpuVendors() != null ?
            new ArrayList<>(modelServiceVO.getGpuVendors()) :
            new ArrayList<>();
    }

    public static ModelServiceInventory valueOf(ModelServiceVO modelServiceVO) {
        return new ModelServiceInventory(modelServiceVO);
    }

    // Maps each VO in the collection's iteration order to a new inventory. An empty collection
    // gives an empty list, and the collection itself must not be null.
    public static List<ModelServiceInventory> valueOf(Collection<ModelServiceVO> modelVOList) {
        return modelVOList.stream().map(ModelServiceInventory::valueOf).collect(Collectors.toList());
    }

    public void setFramework(String framework) {
        this.framework = framework;
    }

    public String getFramework() {
        return framework;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setCondaVersion(String condaVersion) {
        this.condaVersion = condaVersion;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }

    public void setPythonVersion(String pythonVersion) {
        this.pythonVersion = pythonVersion;
    }

    public void setRequestMemory(Long requestMemory) {
        this.requestMemory = requestMemory;
    }

    public void setRequestCpu(Integer requestCpu) {
        this.requestCpu = requestCpu;
    }

    public Integer getRequestCpu() {
        return requestCpu;
    }

    public Long getRequestMemory() {
        return requestMemory;
    }

    public void setYaml(String yaml) {
        this.yaml = yaml;
    }

    public String getYaml() {
        return yaml;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<ModelServiceRefInventory> getModelServiceRefs() {
        return modelServiceRefs;
    }

    public void setModelServiceRefs(List<ModelServiceRefInventory> modelServiceRefs) {
        this.modelServiceRefs = modelServiceRefs;
    }

    public String getStartCommand() {
        return startCommand;
    }

    public void setStartCommand(String startCommand) {
        this.startCommand = startCommand;
    }

    public String getInstallPath() {
        return installPath;
    }

    public String getGpuComputeCapability() {
        return gpuComputeCapability;
    }

    public void setGpuComputeCapability(String gpuComputeCapability) {
        this.gpuComputeCapability = gpuComputeCapability;
    }

    public String getCondaVersion() {
        return condaVersion;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public String getPythonVersion() {
        return pythonVersion;
    }

    // Returns the boxed flag, so a caller that unboxes it gets a NullPointerException when the
    // flag was never set.
    public Boolean isSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Boolean getSystem() {
        return system;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReadme() {
        return readme;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public List<ModelServiceImageInventory> getModelServiceImages() {
        return modelServiceImages;
    }

    public void setModelServiceImages(List<ModelServiceImageInventory> modelServiceImages) {
        this.modelServiceImages = modelServiceImages;
    }

    // Returns the VM image UUID of the first image, in list order, whose CPU architecture string
    // equals arch exactly. It returns null when the list is null or empty or nothing matches; a
    // null arch matches nothing. For a list holding an x86_64 image and then an aarch64 image,
    // passing the aarch64 string skips the first and returns the second image's UUID. Every image
    // needs a non-null architecture, because equals is called on it. The first match also needs a
    // non-null VM image UUID, because findFirst throws NullPointerException when the selected
    // element is null.
    public String getVmImageUuidForArch(String arch) {
        if (modelServiceImages == null) return null;
        return modelServiceImages.stream()
                .filter(img -> img.getCpuArchitecture().equals(arch))
                .map(ModelServiceImageInventory::getVmImageUuid)
                .findFirst()
                .orElse(null);
    }

    // Same lookup as getVmImageUuidForArch, but it yields the Docker image reference of the first
    // matching image; the same null rules apply, including a non-null Docker image on the match.
    public String getDockerImageForArch(String arch) {
        if (modelServiceImages == null) return null;
        return modelServiceImages.stream()
                .filter(img -> img.getCpuArchitecture().equals(arch))
                .map(ModelServiceImageInventory::getDockerImage)
                .findFirst()
                .orElse(null);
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

    // Builds a sample inventory: UUIDs come from Platform.getUuid(), both timestamps come from the
    // current clock, and a multi-line YAML string is stored as the yaml field.
    public static ModelServiceInventory __example__() {
        String serviceYaml = "services:\n" +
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
        
        ModelServiceInventory inv = new ModelServiceInventory();
        inv.setUuid(Platform.getUuid());
        inv.setName("modelService");
        inv.setDescription("Example description for modelService");
        inv.setYaml(serviceYaml);
        inv.setRequestCpu(1);
        inv.setRequestMemory(1024L);
        
        // Set example images
        ModelServiceImageInventory image = new ModelServiceImageInventory();
        image.setCpuArchitecture("x86_64");
        // The service UUID is set above before it is read here, so the image's modelServiceUuid
        // points back at this sample service.
        image.setModelServiceUuid(inv.getUuid());
        image.setVmImageUuid(Platform.getUuid());
        image.setDockerImage("ai-worker:latest");
        inv.setModelServiceImages(Collections.singletonList(image));
        
        inv.setModelCenterUuid(Platform.getUuid());
        inv.setInstallPath("/example/install/path");
        inv.setCondaVersion("23.7.4");
        inv.setPythonVersion("3.8.10");
        // The capability is stored as a string, just as the constructor stores the VO's value.
        inv.setGpuComputeCapability(GpuComputeCapability.TESLA_K80.getComputeCapability().toString());
        inv.setSystem(true);
        inv.setStartCommand("python3 app.py");
        inv.setCreateDate(new Timestamp(System.currentTimeMillis()));
        inv.setLastOpDate(new Timestamp(System.currentTimeMillis()));
        // ModelServiceType does not override toString, so the stored type is the constant's name,
        // "Endpoint".
        inv.setType(ModelServiceType.Endpoint.toString());
        
        // Create example images for different architectures
        List<ModelServiceImageInventory> images = new ArrayList<>();
        
        // x86_64 image
        ModelServiceImageInventory x86Image = new ModelServiceImageInventory();
        x86Image.setUuid(Platform.getUuid());
        x86Image.setModelServiceUuid(inv.getUuid());
        // Architecture strings come from CpuArchitecture's toString, so the architecture lookups
        // must be called with that same string form to find this image.
        x86Image.setCpuArchitecture(CpuArchitecture.x86_64.toString());
        x86Image.setVmImageUuid(Platform.getUuid());
        x86Image.setDockerImage("registry.example.com/x86_64/myimage:latest");
        x86Image.setCreateDate(new Timestamp(System.currentTimeMillis()));
        x86Image.setLastOpDate(new Timestamp(System.currentTimeMillis()));
        
        // aarch64 image
        ModelServiceImageInventory aarchImage = new ModelServiceImageInventory();
        aarchImage.setUuid(Platform.getUuid());
        aarchImage.setModelServiceUuid(inv.getUuid());
        aarchImage.setCpuArchitecture(CpuArchitecture.aarch64.toString());
        aarchImage.setVmImageUuid(Platform.getUuid());
        aarchImage.setDockerImage("registry.example.com/aarch64/myimage:latest");
        aarchImage.setCreateDate(new Timestamp(System.currentTimeMillis()));
        aarchImage.setLastOpDate(new Timestamp(System.currentTimeMillis()));
        
        images.add(x86Image);
        images.add(aarchImage);
        // The returned sample holds this two-architecture list, so an architecture lookup on it
        // can find either image.
        inv.setModelServiceImages(images);
        
        return inv;
    }
}
