/*
 * JPA entity for a link row that joins one dataset to one model service instance group and has its
 * own uuid. The entity graph lists both sides as friends, and both foreign keys restrict deletion
 * of the referenced rows.
 */
package org.fenlario.ai.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.fenlario.header.tag.AutoDeleteTag;
import org.fenlario.header.vo.EntityGraph;
import org.fenlario.header.vo.ForeignKey;
import org.fenlario.header.vo.ToInventory;

/**
 * Each friend neighbour is reached by matching the named field here to that entity's uuid column.
 */
@Entity
@Table
@AutoDeleteTag
@EntityGraph(
        friends = {
                @EntityGraph.Neighbour(type = DatasetVO.class, myField = "datasetUuid", targetField = "uuid"),
                @EntityGraph.Neighbour(type = ModelServiceInstanceGroupVO.class, myField = "modelServiceInstanceGroupUuid", targetField = "uuid")
        }
)
public class ModelServiceGroupDatasetRefVO implements ToInventory {

    // There is no @GeneratedValue, so the caller must assign uuid before the row is persisted.
    @Column
    @Id
    private String uuid;

    // With RESTRICT, the referenced dataset cannot be deleted while this link row exists; the same
    // rule holds for the group column below.
    @Column
    @ForeignKey(parentEntityClass = DatasetVO.class, parentKey = "uuid", onDeleteAction = ForeignKey.ReferenceOption.RESTRICT)
    private String datasetUuid;

    @Column
    @ForeignKey(parentEntityClass = ModelServiceInstanceGroupVO.class, parentKey = "uuid", onDeleteAction = ForeignKey.ReferenceOption.RESTRICT)
    private String modelServiceInstanceGroupUuid;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDatasetUuid() {
        return datasetUuid;
    }

    public void setDatasetUuid(String datasetUuid) {
        this.datasetUuid = datasetUuid;
    }

    public String getModelServiceInstanceGroupUuid() {
        return modelServiceInstanceGroupUuid;
    }

    public void setModelServiceInstanceGroupUuid(String modelServiceInstanceGroupUuid) {
        this.modelServiceInstanceGroupUuid = modelServiceInstanceGroupUuid;
    }
}
