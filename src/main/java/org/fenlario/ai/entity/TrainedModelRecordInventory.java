/*
 * Copies a TrainedModelRecordVO row into a plain serializable object for API responses: the row
 * constructor reads the record's uuid, model, source model, group, dataset and both timestamps one
 * by one, and the two valueOf factories wrap that constructor for a single row or a whole
 * collection. The no-argument constructor and the setters let a view also be filled in field by
 * field without a row.
 */
package org.fenlario.ai.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;

/**
 * API view of TrainedModelRecordVO: the model a fine-tune produced, the model it started from,
 * and the group and dataset that trained it.
 */
@Inventory(mappingVOClass = TrainedModelRecordVO.class)
@PythonClassInventory
public class TrainedModelRecordInventory implements Serializable {
    private String uuid;
    private String modelUuid;
    private String sourceModelUuid;
    private String modelServiceInstanceGroupUuid;
    private String datasetUuid;
    private Timestamp createDate;
    private Timestamp lastOpDate;

    /**
     * Leaves every field null until the setters fill it.
     */
    public TrainedModelRecordInventory() {
    }

    /**
     * Copies each value as it stands, so null columns stay null; a null vo throws
     * NullPointerException at the first read.
     */
    public TrainedModelRecordInventory(TrainedModelRecordVO vo) {
        this.uuid = vo.getUuid();
        this.modelUuid = vo.getModelUuid();
        this.sourceModelUuid = vo.getSourceModelUuid();
        this.modelServiceInstanceGroupUuid = vo.getModelServiceInstanceGroupUuid();
        this.datasetUuid = vo.getDatasetUuid();
        this.createDate = vo.getCreateDate();
        this.lastOpDate = vo.getLastOpDate();
    }

    public static TrainedModelRecordInventory valueOf(TrainedModelRecordVO vo) {
        return new TrainedModelRecordInventory(vo);
    }

    /**
     * Keeps the collection's iteration order, builds one view per row, and returns an empty list
     * for an empty collection.
     */
    public static List<TrainedModelRecordInventory> valueOf(Collection<TrainedModelRecordVO> vos) {
        return vos.stream().map(TrainedModelRecordInventory::valueOf).collect(Collectors.toList());
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public void setModelServiceInstanceGroupUuid(String modelServiceInstanceGroupUuid) {
        this.modelServiceInstanceGroupUuid = modelServiceInstanceGroupUuid;
    }

    public void setDatasetUuid(String datasetUuid) {
        this.datasetUuid = datasetUuid;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }
}
