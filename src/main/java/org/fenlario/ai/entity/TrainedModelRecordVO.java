/*
 * Persists one trained-model record as a JPA entity that ties a model, a model service instance
 * group and a dataset together by uuid. It also stores an optional source model uuid plus creation
 * and last-operation timestamps. The EntityGraph annotation joins modelUuid,
 * modelServiceInstanceGroupUuid and datasetUuid to the uuid of ModelVO,
 * ModelServiceInstanceGroupVO and DatasetVO, while sourceModelUuid is stored without such a link.
 * The owning account is held only in memory, and a pre-update hook clears lastOpDate before each
 * update.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vo.EntityGraph;
import org.fenlario.header.vo.ResourceVO;
import org.fenlario.header.vo.ToInventory;

@Entity
@Table
@EntityGraph(
        friends = {
                @EntityGraph.Neighbour(type = ModelVO.class, myField = "modelUuid", targetField = "uuid"),
                @EntityGraph.Neighbour(type = ModelServiceInstanceGroupVO.class, myField = "modelServiceInstanceGroupUuid", targetField = "uuid"),
                @EntityGraph.Neighbour(type = DatasetVO.class, myField = "datasetUuid", targetField = "uuid")
        }
)
public class TrainedModelRecordVO extends ResourceVO implements ToInventory, OwnedByAccount {
    @Id
    @Column
    private String uuid;

    @Column
    private String modelUuid;

    @Column
    private String sourceModelUuid;

    @Column
    private String modelServiceInstanceGroupUuid;

    @Column
    private String datasetUuid;

    @Column
    private Timestamp createDate;

    @Column
    private Timestamp lastOpDate;

    // Marked @Transient, so it is never written to or read from the table; it reports the owner
    // through OwnedByAccount only while a caller has set it on this instance.
    @Transient
    private String accountUuid;

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSourceModelUuid() {
        return sourceModelUuid;
    }

    public void setSourceModelUuid(String sourceModelUuid) {
        this.sourceModelUuid = sourceModelUuid;
    }

    public String getDatasetUuid() {
        return datasetUuid;
    }

    public void setDatasetUuid(String datasetUuid) {
        this.datasetUuid = datasetUuid;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public String getModelServiceInstanceGroupUuid() {
        return modelServiceInstanceGroupUuid;
    }

    public void setModelServiceInstanceGroupUuid(String modelServiceInstanceGroupUuid) {
        this.modelServiceInstanceGroupUuid = modelServiceInstanceGroupUuid;
    }

    @Override
    public String getAccountUuid() {
        return accountUuid;
    }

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

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }

    // JPA calls this before flushing an update of a managed instance, so a lastOpDate assigned
    // through the setter is replaced by null on the entity before the update is written.
    @PreUpdate
    private void preUpdate(){
        this.lastOpDate = null;
    }
}
