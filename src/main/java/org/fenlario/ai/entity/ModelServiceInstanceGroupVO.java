/*
 * JPA entity for a group of model service instances, holding its model and service links, status,
 * deployment YAML and timestamps, with the uuid inherited from ResourceVO. Loading a group eagerly
 * pulls in its instances and dataset references through join columns that this side never writes,
 * so those links are set on the child rows. The account uuid is transient and never stored. The
 * copy constructor copies the scalar fields, including the transient account uuid, but leaves yaml
 * and both child sets at their defaults.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vo.NoView;
import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class ModelServiceInstanceGroupVO extends ResourceVO implements OwnedByAccount {
    /**
     * Stored as the enum constant's name, so renaming a constant in
     * ModelServiceInstanceGroupStatus leaves existing rows holding a name that no longer maps.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private ModelServiceInstanceGroupStatus status;

    @Column
    private String modelUuid;

    @Column
    private String modelServiceUuid;

    @Column
    private String name;

    @Column
    private String description;

    /**
     * Joined on the child's modelServiceGroupUuid column; with insertable and updatable false,
     * adding to this set never persists a link, so the child's own modelServiceGroupUuid must be
     * set instead.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelServiceGroupUuid", insertable = false, updatable = false)
    @NoView
    private Set<ModelServiceInstanceVO> instances = new HashSet<>();

    /**
     * Uses a different join column name, modelServiceInstanceGroupUuid, from the instances set,
     * and is likewise read-only from this side.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelServiceInstanceGroupUuid", insertable = false, updatable = false)
    @NoView
    private Set<ModelServiceGroupDatasetRefVO> datasetRefVOS = new HashSet<>();

    @Column
    private String type;

    @Column
    private String yaml;

    @Column
    private String modelServiceType;

    /**
     * Read-only mirrors of modelUuid and modelServiceUuid, used only to find the group's model
     * center; a uuid naming no row loads as null.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "modelUuid", referencedColumnName = "uuid", insertable = false, updatable = false)
    @NoView
    private ModelVO model;

    @ManyToOne(fetch = FetchType.EAGER)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "modelServiceUuid", referencedColumnName = "uuid", insertable = false, updatable = false)
    @NoView
    private ModelServiceVO modelService;

    /**
     * Not persisted, so it is null on any freshly loaded row until a caller sets it.
     */
    @Transient
    private String accountUuid;

    @Column
    private Timestamp createDate;

    @Column
    private Timestamp lastOpDate;

    public ModelServiceInstanceGroupVO () {
            super();
    }
    /**
     * Assigns the inherited uuid field directly and reads the source's accountUuid field rather
     * than its getter.
     */
    public ModelServiceInstanceGroupVO (ModelServiceInstanceGroupVO vo) {
            this.uuid = vo.getUuid();
            this.status = vo.getStatus();
            this.modelUuid = vo.getModelUuid();
            this.modelServiceUuid = vo.getModelServiceUuid();
            this.name = vo.getName();
            this.type = vo.getType();
            this.modelServiceType = vo.getModelServiceType();
            this.accountUuid = vo.accountUuid;
            this.createDate = vo.getCreateDate();
            this.lastOpDate = vo.getLastOpDate();
            this.description = vo.getDescription();
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelServiceUuid() {
        return modelServiceUuid;
    }

    public void setModelServiceUuid(String modelServiceUuid) {
        this.modelServiceUuid = modelServiceUuid;
    }

    public Set<ModelServiceInstanceVO> getInstances() {
        return instances;
    }

    public void setInstances(Set<ModelServiceInstanceVO> instances) {
        this.instances = instances;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public Set<ModelServiceGroupDatasetRefVO> getDatasetRefVOS() {
        return datasetRefVOS;
    }

    public void setDatasetRefVOS(Set<ModelServiceGroupDatasetRefVO> datasetRefVOS) {
        this.datasetRefVOS = datasetRefVOS;
    }

    public ModelServiceInstanceGroupStatus getStatus() {
        return status;
    }

    public void setStatus(ModelServiceInstanceGroupStatus status) {
        this.status = status;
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

    // reset lastOpDate before each update
    @PreUpdate
    private void preUpdate() {
        // Any value given through setLastOpDate before an update is replaced with null just before
        // the update is flushed.
        lastOpDate = null;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelServiceType() {
        return modelServiceType;
    }

    public void setModelServiceType(String modelServiceType) {
        this.modelServiceType = modelServiceType;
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

    /**
     * The center of the group's model, or of its model service when the group has no model, as
     * the group tracker picks it; null when neither row exists.
     */
    public String getModelCenterUuid() {
        if (model != null) {
            return model.getModelCenterUuid();
        }
        return modelService == null ? null : modelService.getModelCenterUuid();
    }

    /**
     * Sets the status from the instances' probe results: Running when any instance runs, else
     * Failed when any failed, else Unknown. A group without instances keeps its status.
     */
    public void calculateStatus() {
        if (instances.isEmpty()) {
            return;
        }
        boolean failed = false;
        for (ModelServiceInstanceVO instance : instances) {
            if (ModelServiceInstanceStatus.Running.toString().equals(instance.getStatus())) {
                status = ModelServiceInstanceGroupStatus.Running;
                return;
            }
            failed |= ModelServiceInstanceStatus.Failed.toString().equals(instance.getStatus());
        }
        status = failed ? ModelServiceInstanceGroupStatus.Failed : ModelServiceInstanceGroupStatus.Unknown;
    }
}
