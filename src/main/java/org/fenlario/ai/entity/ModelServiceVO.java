/*
 * JPA entity for a model service: the program that serves models, with its YAML, resource
 * requests, model center, type, framework, source, size, GPU compute capability, install path,
 * Python and conda versions, start command, readme, status and timestamps, with the uuid
 * inherited from ResourceVO. Loading a service eagerly pulls in its model refs, images, CPU
 * architectures and GPU vendors through join columns that this side never writes, so those links
 * are set on the child rows. The account uuid is transient and never stored.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.fenlario.ai.GpuComputeCapability;
import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vo.NoView;
import org.fenlario.header.vo.ResourceVO;
import org.fenlario.header.vo.ToInventory;

@Entity
@Table
public class ModelServiceVO extends ResourceVO implements OwnedByAccount, ToInventory {
    @Column
    private String name;

    @Column
    private String description;

    @Column
    private String readme;

    @Column
    private String yaml;

    @Column
    private Integer requestCpu;

    @Column
    private Long requestMemory;

    @Column
    private String modelCenterUuid;

    @Column
    @Enumerated(EnumType.STRING)
    private ModelServiceType type;

    @Column
    private String framework;

    /**
     * Stored by name; ModelServiceInventory reads it without a null check, so it must be set.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private ModelServiceSource source;

    @Column
    private Long size;

    @Column
    private Boolean system;

    @Column
    @Enumerated(EnumType.STRING)
    private GpuComputeCapability gpuComputeCapability;

    @Column
    private String installPath;

    @Column
    private String pythonVersion;

    @Column
    private String condaVersion;

    @Column
    private String startCommand;

    @Column
    @Enumerated(EnumType.STRING)
    private ModelServiceStatus status;

    /**
     * Joined on the child row's modelServiceUuid column and read-only from this side, like the
     * instances of ModelServiceInstanceGroupVO.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelServiceUuid", insertable = false, updatable = false)
    @NoView
    private Set<ModelServiceRefVO> modelServiceRefs = new HashSet<>();

    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelServiceUuid", insertable = false, updatable = false)
    @NoView
    private Set<ModelServiceImageVO> modelServiceImages = new HashSet<>();

    /**
     * The architecture and vendor rows; callers read them as plain strings through
     * getCpuArchitectures and getGpuVendors.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelServiceUuid", insertable = false, updatable = false)
    @NoView
    private Set<ModelServiceCpuArchitectureVO> cpuArchitectureRefs = new HashSet<>();

    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelServiceUuid", insertable = false, updatable = false)
    @NoView
    private Set<ModelServiceGpuVendorVO> gpuVendorRefs = new HashSet<>();

    @Transient
    private String accountUuid;

    @Column
    private Timestamp createDate;

    @Column
    private Timestamp lastOpDate;

    // reset lastOpDate before each update; the database stamps both dates as rows are written,
    // so a null createDate, as on a clone, gets the time of the insert.
    @PreUpdate
    private void preUpdate() {
        lastOpDate = null;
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

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }

    public ModelServiceType getType() {
        return type;
    }

    public void setType(ModelServiceType type) {
        this.type = type;
    }

    public String getFramework() {
        return framework;
    }

    public void setFramework(String framework) {
        this.framework = framework;
    }

    public ModelServiceSource getSource() {
        return source;
    }

    public void setSource(ModelServiceSource source) {
        this.source = source;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Boolean isSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }

    public GpuComputeCapability getGpuComputeCapability() {
        return gpuComputeCapability;
    }

    public void setGpuComputeCapability(GpuComputeCapability gpuComputeCapability) {
        this.gpuComputeCapability = gpuComputeCapability;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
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

    public String getStartCommand() {
        return startCommand;
    }

    public void setStartCommand(String startCommand) {
        this.startCommand = startCommand;
    }

    public Set<ModelServiceRefVO> getModelServiceRefs() {
        return modelServiceRefs;
    }

    public Set<ModelServiceImageVO> getModelServiceImages() {
        return modelServiceImages;
    }

    public List<String> getCpuArchitectures() {
        return cpuArchitectureRefs.stream().map(ModelServiceCpuArchitectureVO::getArchitecture).collect(Collectors.toList());
    }

    public List<String> getGpuVendors() {
        return gpuVendorRefs.stream().map(ModelServiceGpuVendorVO::getGpuVendor).collect(Collectors.toList());
    }

    @Override
    public String getAccountUuid() {
        return accountUuid;
    }

    @Override
    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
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
}
