/*
 * JPA entity that stores one CPU architecture string per row for a model service. The id comes
 * from a database identity column. modelServiceUuid is a foreign key to ModelServiceVO with
 * cascading delete, so these rows are removed along with their service. EntityGraph records the
 * same link as a parent neighbour, matching modelServiceUuid to the service's uuid.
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

@Entity
@Table
@EntityGraph(parents = {@EntityGraph.Neighbour(type = ModelServiceVO.class, myField = "modelServiceUuid", targetField = "uuid")})
public class ModelServiceCpuArchitectureVO{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column
    private long id;
    @Column
    @ForeignKey(parentEntityClass = ModelServiceVO.class, onDeleteAction = ForeignKey.ReferenceOption.CASCADE)
    private String modelServiceUuid;
    @Column
    private String architecture;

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

    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }
}
