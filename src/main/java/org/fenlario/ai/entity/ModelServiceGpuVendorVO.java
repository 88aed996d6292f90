/*
 * Holds one GPU vendor per row for a model service. Each row has a generated numeric id, the
 * owning service's uuid and a vendor string, so a service with several vendors has several rows
 * that share modelServiceUuid.
 */
package org.fenlario.ai.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.fenlario.header.vo.EntityGraph;
import org.fenlario.header.vo.ForeignKey;

/**
 * Declares ModelServiceVO as this row's parent in the entity graph, joined by matching
 * modelServiceUuid to the parent's uuid.
 */
@Entity
@Table
@EntityGraph(parents = @EntityGraph.Neighbour(type = ModelServiceVO.class, myField = "modelServiceUuid", targetField = "uuid"))
public class ModelServiceGpuVendorVO {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column
    private long id;

    /**
     * The foreign key is declared with CASCADE on delete, so deleting the parent service row
     * removes these rows too.
     */
    @Column
    @ForeignKey(parentEntityClass = ModelServiceVO.class, onDeleteAction = ForeignKey.ReferenceOption.CASCADE)
    private String modelServiceUuid;

    @Column
    private String gpuVendor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModelServiceUuid() {
        return modelServiceUuid;
    }

    public void setModelServiceUuid(String modelServiceUuid) {
        this.modelServiceUuid = modelServiceUuid;
    }

    public String getGpuVendor() {
        return gpuVendor;
    }

    public void setGpuVendor(String gpuVendor) {
        this.gpuVendor = gpuVendor;
    }
}
