/*
 * Copies a row from ModelServiceGroupDatasetRefVO, which links one dataset to one model service
 * instance group, into a plain object with its uuid, datasetUuid and
 * modelServiceInstanceGroupUuid. The static factories convert one row or a whole collection.
 */
package org.fenlario.ai.entity;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.vo.ToInventory;

/**
 * The collection converter is registered by name as valueOf1, so renaming that method needs a
 * matching change in this annotation.
 */
@Inventory(mappingVOClass = ModelServiceGroupDatasetRefVO.class, collectionValueOfMethod = "valueOf1")
@PythonClassInventory
public class ModelServiceGroupDatasetRefInventory implements ToInventory {
    private String uuid;
    private String datasetUuid;
    private String modelServiceInstanceGroupUuid;

    /**
     * Takes a snapshot of the row's three values, so later changes to vo are not reflected here.
     */
    public ModelServiceGroupDatasetRefInventory(ModelServiceGroupDatasetRefVO vo) {
        this.uuid = vo.getUuid();
        this.datasetUuid = vo.getDatasetUuid();
        this.modelServiceInstanceGroupUuid = vo.getModelServiceInstanceGroupUuid();
    }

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

    public static ModelServiceGroupDatasetRefInventory valueOf(ModelServiceGroupDatasetRefVO vo) {
        return new ModelServiceGroupDatasetRefInventory(vo);
    }

    /**
     * Maps each row through valueOf into a new list in iteration order. An empty collection yields
     * an empty list, and a null collection throws NullPointerException at stream().
     */
    public static List<ModelServiceGroupDatasetRefInventory> valueOf1(Collection<ModelServiceGroupDatasetRefVO> vos) {
        return vos.stream().map(ModelServiceGroupDatasetRefInventory::valueOf).collect(Collectors.toList());
    }
}
