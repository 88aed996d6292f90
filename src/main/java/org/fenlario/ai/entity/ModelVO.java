/*
 * JPA entity for a model stored in a model center: its name, description, install path in the
 * center's storage, parameters, logo, vendor, model id, introduction, size, version, type, status
 * and timestamps, with the uuid inherited from ResourceVO. Loading a model eagerly pulls in its
 * model service refs through a join column that this side never writes, so those links are set on
 * the ref rows. The account uuid is transient and never stored.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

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

import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vo.NoView;
import org.fenlario.header.vo.ResourceVO;
import org.fenlario.header.vo.ToInventory;

@Entity
@Table
public class ModelVO extends ResourceVO implements OwnedByAccount, ToInventory {
    @Column
    private String name;

    @Column
    private String description;

    @Column
    private String installPath;

    /**
     * May hold Base64 text; ModelInventory decodes it when it looks like Base64.
     */
    @Column
    private String parameters;

    @Column
    private String modelCenterUuid;

    @Column
    private String logo;

    @Column
    private String vendor;

    @Column
    private String modelId;

    @Column
    private String introduction;

    /**
     * In bytes. ModelInventory adds it to the extra GPU memory, so it must not be null.
     */
    @Column
    private Long size;

    @Column
    private String version;

    /**
     * Stored by name; ModelInventory reports the name.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private ModelType type;

    @Column
    @Enumerated(EnumType.STRING)
    private ModelStatus status;

    /**
     * Joined on the ref row's modelUuid column and read-only from this side, like the instances of
     * ModelServiceInstanceGroupVO.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelUuid", insertable = false, updatable = false)
    @NoView
    private Set<ModelServiceRefVO> modelServiceRefs = new HashSet<>();

    @Transient
    private String accountUuid;

    @Column
    private Timestamp createDate;

    @Column
    private Timestamp lastOpDate;

    // reset lastOpDate before each update; the database stamps both dates as rows are written.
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

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ModelType getType() {
        return type;
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public Set<ModelServiceRefVO> getModelServiceRefs() {
        return modelServiceRefs;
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

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }
}
