/*
 * JPA entity for a model evaluation task: the evaluation service group that runs it, the group it
 * evaluates, the dataset, its type and query limit, the request sent to the evaluation agent as
 * JSON, its status, progress percentage, the agent's last result (opaque) and timestamps, with the
 * uuid inherited from ResourceVO. The account uuid is transient and never stored.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class ModelEvaluationTaskVO extends ResourceVO implements OwnedByAccount {
    @Column
    private String name;

    @Column
    private String description;

    /**
     * Stored by name; ModelEvaluationTaskInventory reads it without a null check, so it must be
     * set.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private ModelEvaluationTaskStatus status;

    @Column
    private int percentage;

    @Column
    private String opaque;

    /**
     * The evaluation service group that runs the task.
     */
    @Column
    private String modelServiceGroupUuid;

    /**
     * The group whose service is evaluated.
     */
    @Column
    private String evaluatedServiceGroupUuid;

    @Column
    private String datasetUuid;

    @Column
    private Integer limits;

    /**
     * An EvaluationTaskType name.
     */
    @Column
    private String type;

    /**
     * The TaskRequest sent to the agent, as JSON; null for tasks not made by an eval deploy.
     */
    @Column
    private String taskRequestInJson;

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

    public ModelEvaluationTaskStatus getStatus() {
        return status;
    }

    public void setStatus(ModelEvaluationTaskStatus status) {
        this.status = status;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getOpaque() {
        return opaque;
    }

    public String getModelServiceGroupUuid() {
        return modelServiceGroupUuid;
    }

    public void setModelServiceGroupUuid(String modelServiceGroupUuid) {
        this.modelServiceGroupUuid = modelServiceGroupUuid;
    }

    public String getEvaluatedServiceGroupUuid() {
        return evaluatedServiceGroupUuid;
    }

    public void setEvaluatedServiceGroupUuid(String evaluatedServiceGroupUuid) {
        this.evaluatedServiceGroupUuid = evaluatedServiceGroupUuid;
    }

    public String getDatasetUuid() {
        return datasetUuid;
    }

    public void setDatasetUuid(String datasetUuid) {
        this.datasetUuid = datasetUuid;
    }

    public Integer getLimits() {
        return limits;
    }

    public void setLimits(Integer limits) {
        this.limits = limits;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskRequestInJson() {
        return taskRequestInJson;
    }

    public void setTaskRequestInJson(String taskRequestInJson) {
        this.taskRequestInJson = taskRequestInJson;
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
