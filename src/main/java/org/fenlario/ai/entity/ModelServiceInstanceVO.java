/*
 * JPA entity for a single model service instance, storing the YAML it was deployed from, the
 * generated Kubernetes resource YAML, a status string, its external and internal URLs, a URL map
 * kept as text, and an optional VM. It belongs to a group through modelServiceGroupUuid, the
 * column the group entity joins on. The VM is exposed both as a plain uuid column and as a
 * read-only eager link over that same column.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ForeignKey;
import org.fenlario.header.vo.NoView;
import org.fenlario.header.vo.ResourceVO;

/**
 * 模型服务实例表
 */
@Entity
@Table
public class ModelServiceInstanceVO extends ResourceVO implements OwnedByAccount {
    /**
     * Setting this is the only way to attach the instance to a group, since the group side's join
     * never writes it.
     */
    @Column
    private String modelServiceGroupUuid;

    @Column
    private String yaml;

    /**
     * Free text, not an enum column, so any string can be stored.
     */
    @Column
    private String status;

    @Column
    private String k8sResourceYaml;

    @Column
    private Long clusterId;

    @Column
    private String url;

    @Column
    private String internalUrl;

    /**
     * Package-private and stored as text in the "{key=value, key=value}" form that the inventory
     * parses back into a map.
     */
    @Column
    String urlMaps;

    /**
     * Declared to be set to null when the referenced VM row is deleted.
     */
    @Column
    @ForeignKey(parentEntityClass = VmInstanceVO.class, onDeleteAction = ForeignKey.ReferenceOption.SET_NULL)
    private String vmInstanceUuid;

    /**
     * Read-only mirror of vmInstanceUuid. Because of NotFoundAction.IGNORE, a uuid with no
     * matching VM row loads as a null vm instead of failing, so vm can be null even when
     * vmInstanceUuid is set.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "vmInstanceUuid", referencedColumnName = "uuid", insertable = false, updatable = false)
    @NoView
    private VmInstanceVO vm;

    @Column
    private Timestamp createDate;

    @Column
    private Timestamp lastOpDate;

    /**
     * Not persisted, so it is null after loading until a caller sets it.
     */
    @Transient
    private String accountUuid;

    public ModelServiceInstanceVO() {
    }

    // reset lastOpDate before each update
    @PreUpdate
    private void preUpdate() {
        // As in the group entity, a lastOpDate set by the caller does not survive an update.
        lastOpDate = null;
    }

    public String getModelServiceGroupUuid() {
        return modelServiceGroupUuid;
    }

    public void setModelServiceGroupUuid(String modelServiceUuid) {
        this.modelServiceGroupUuid = modelServiceUuid;
    }

    public String getUrlMaps() {
        return urlMaps;
    }

    public void setUrlMaps(String urlMaps) {
        this.urlMaps = urlMaps;
    }

    public void setK8sResourceYaml(String k8sResourceYaml) {
        this.k8sResourceYaml = k8sResourceYaml;
    }

    public String getK8sResourceYaml() {
        return k8sResourceYaml;
    }

    public String getInternalUrl() {
        return internalUrl;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public String getYaml() {
        return yaml;
    }

    public void setYaml(String yaml) {
        this.yaml = yaml;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // stores the probe result by name, the form the group status reads
    public void setStatus(ModelServiceInstanceStatus status) {
        this.status = status.toString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VmInstanceVO getVm() {
        return vm;
    }

    public void setVm(VmInstanceVO vm) {
        this.vm = vm;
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

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }
}
