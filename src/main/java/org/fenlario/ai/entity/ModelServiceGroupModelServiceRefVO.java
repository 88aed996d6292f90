/*
 * JPA entity for a row that links two model service instance groups. Both
 * modelServiceInstanceGroupUuid and dependModelServiceInstanceGroupUuid reference
 * ModelServiceInstanceGroupVO by uuid, and the row has its own uuid key.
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
 * Both friend neighbours have the same type. They differ only in which field here is matched to
 * the group's uuid.
 */
@Entity
@Table
@AutoDeleteTag
@EntityGraph(
        friends = {
                @EntityGraph.Neighbour(type = ModelServiceInstanceGroupVO.class, myField = "modelServiceInstanceGroupUuid", targetField = "uuid"),
                @EntityGraph.Neighbour(type = ModelServiceInstanceGroupVO.class, myField = "dependModelServiceInstanceGroupUuid", targetField = "uuid")
        }
)
public class ModelServiceGroupModelServiceRefVO implements ToInventory {

    // There is no @GeneratedValue, so the uuid must be assigned before the row is persisted.
    @Column
    @Id
    private String uuid;

    // Both foreign keys use RESTRICT, so a group cannot be deleted while any row names it on
    // either side.
    @Column
    @ForeignKey(parentEntityClass = ModelServiceInstanceGroupVO.class, parentKey = "uuid", onDeleteAction = ForeignKey.ReferenceOption.RESTRICT)
    private String modelServiceInstanceGroupUuid;

    @Column
    @ForeignKey(parentEntityClass = ModelServiceInstanceGroupVO.class, parentKey = "uuid", onDeleteAction = ForeignKey.ReferenceOption.RESTRICT)
    private String dependModelServiceInstanceGroupUuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDependModelServiceInstanceGroupUuid() {
        return dependModelServiceInstanceGroupUuid;
    }

    public void setDependModelServiceInstanceGroupUuid(String dependModelServiceInstanceGroupUuid) {
        this.dependModelServiceInstanceGroupUuid = dependModelServiceInstanceGroupUuid;
    }

    public String getModelServiceInstanceGroupUuid() {
        return modelServiceInstanceGroupUuid;
    }

    public void setModelServiceInstanceGroupUuid(String modelServiceInstanceGroupUuid) {
        this.modelServiceInstanceGroupUuid = modelServiceInstanceGroupUuid;
    }
}
