/*
 * JPA entity for a dataset kept in a model center: its name, code, description, source URL,
 * install path in the center's storage, size, system flag, model center and timestamps, with the
 * uuid inherited from ResourceVO. Usage scenarios and data type are system tags on the dataset,
 * not columns. The account uuid is transient and never stored.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class DatasetVO extends ResourceVO implements OwnedByAccount {
    @Column
    private String name;

    /**
     * Short name the evaluation agent knows a built-in dataset by; null for uploaded datasets.
     */
    @Column
    private String code;

    @Column
    private String description;

    @Column
    private String url;

    @Column
    private String installPath;

    /**
     * In bytes.
     */
    @Column
    private Long size;

    /**
     * True for the built-in datasets, which the API may not update.
     */
    @Column
    private Boolean system;

    @Column
    private String modelCenterUuid;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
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

    public void setSystem(Boolean system) {
        this.system = system;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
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
