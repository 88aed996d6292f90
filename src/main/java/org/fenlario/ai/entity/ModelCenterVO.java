/*
 * JPA entity for a model center: the storage and serving host that keeps models, datasets and
 * model services. Holds its name, zone, description, URL, parameters, management address, the
 * networks and container registry its services use, its status and timestamps, with the uuid
 * inherited from ResourceVO. The zdfs link is written once
 * the model center tracker has added a zdfs for the center.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.fenlario.header.vo.NoView;
import org.fenlario.header.vo.ResourceVO;
import org.fenlario.header.zdfs.ZdfsVO;

@Entity
@Table
public class ModelCenterVO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String zoneUuid;

    @Column
    private String description;

    @Column
    private String url;

    @Column
    private String parameters;

    @Column
    private String managementIp;

    @Column
    private Integer managementPort;

    @Column
    private String storageNetworkUuid;

    @Column
    private String serviceNetworkUuid;

    @Column
    private String containerRegistry;

    @Column
    private String containerNetwork;

    @Column
    private String containerStorageNetwork;

    @Column
    @Enumerated(EnumType.STRING)
    private ModelCenterStatus status;

    /**
     * Null until a zdfs is added; a zdfsUuid naming no zdfs row loads as null too.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "zdfsUuid", referencedColumnName = "uuid")
    @NoView
    private ZdfsVO zdfs;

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

    public String getZoneUuid() {
        return zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public Integer getManagementPort() {
        return managementPort;
    }

    public void setManagementPort(Integer managementPort) {
        this.managementPort = managementPort;
    }

    public String getStorageNetworkUuid() {
        return storageNetworkUuid;
    }

    public void setStorageNetworkUuid(String storageNetworkUuid) {
        this.storageNetworkUuid = storageNetworkUuid;
    }

    public String getServiceNetworkUuid() {
        return serviceNetworkUuid;
    }

    public void setServiceNetworkUuid(String serviceNetworkUuid) {
        this.serviceNetworkUuid = serviceNetworkUuid;
    }

    public String getContainerRegistry() {
        return containerRegistry;
    }

    public void setContainerRegistry(String containerRegistry) {
        this.containerRegistry = containerRegistry;
    }

    public String getContainerNetwork() {
        return containerNetwork;
    }

    public void setContainerNetwork(String containerNetwork) {
        this.containerNetwork = containerNetwork;
    }

    public String getContainerStorageNetwork() {
        return containerStorageNetwork;
    }

    public void setContainerStorageNetwork(String containerStorageNetwork) {
        this.containerStorageNetwork = containerStorageNetwork;
    }

    public ModelCenterStatus getStatus() {
        return status;
    }

    public void setStatus(ModelCenterStatus status) {
        this.status = status;
    }

    public ZdfsVO getZdfs() {
        return zdfs;
    }

    public void setZdfs(ZdfsVO zdfs) {
        this.zdfs = zdfs;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }
}
