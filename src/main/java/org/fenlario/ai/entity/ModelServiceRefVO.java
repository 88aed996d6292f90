/*
 * JPA entity for one link row that joins a model (modelUuid) to a model service
 * (modelServiceUuid), with its own uuid as primary key. The EntityGraph neighbours declare the
 * same two joins against each target's uuid.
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

@Entity
@Table
@AutoDeleteTag
@EntityGraph(friends = {
        @EntityGraph.Neighbour(type = ModelVO.class, myField = "modelUuid", targetField = "uuid"),
        @EntityGraph.Neighbour(type = ModelServiceVO.class, myField = "modelServiceUuid", targetField = "uuid")
})
public class ModelServiceRefVO implements ToInventory {
    @Column
    @Id
    private String uuid;
    // RESTRICT on both foreign keys means a model or a model service cannot be deleted while a
    // link row still references it.
    @Column
    @ForeignKey(parentEntityClass = ModelVO.class, parentKey = "uuid", onDeleteAction = ForeignKey.ReferenceOption.RESTRICT)
    private String modelUuid;
    @Column
    @ForeignKey(parentEntityClass = ModelServiceVO.class, parentKey = "uuid", onDeleteAction = ForeignKey.ReferenceOption.RESTRICT)
    private String modelServiceUuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public String getModelServiceUuid() {
        return modelServiceUuid;
    }

    public void setModelServiceUuid(String modelServiceUuid) {
        this.modelServiceUuid = modelServiceUuid;
    }
}
