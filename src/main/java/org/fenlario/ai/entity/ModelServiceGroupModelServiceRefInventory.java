/*
 * Copies a row from ModelServiceGroupModelServiceRefVO into a plain object. That row ties one
 * model service instance group to a second group named by dependModelServiceInstanceGroupUuid. Two
 * static valueOf overloads convert a single row or a collection.
 */
package org.fenlario.ai.entity;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.vo.ToInventory;

@Inventory(mappingVOClass = ModelServiceGroupModelServiceRefVO.class)
@PythonClassInventory
public class ModelServiceGroupModelServiceRefInventory implements ToInventory {
    private String uuid;

    private String modelServiceInstanceGroupUuid;

    /**
     * Uuid of the second group in the link. Both this field and modelServiceInstanceGroupUuid
     * point at ModelServiceInstanceGroupVO rows.
     */
    private String dependModelServiceInstanceGroupUuid;

    /**
     * Copies all three uuids. The order of the assignments does not matter, since each one sets an
     * independent string field.
     */
    public ModelServiceGroupModelServiceRefInventory(ModelServiceGroupModelServiceRefVO vo) {
        this.uuid = vo.getUuid();
        this.dependModelServiceInstanceGroupUuid = vo.getDependModelServiceInstanceGroupUuid();
        this.modelServiceInstanceGroupUuid = vo.getModelServiceInstanceGroupUuid();
    }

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

    public static ModelServiceGroupModelServiceRefInventory valueOf(ModelServiceGroupModelServiceRefVO vo) {
        return new ModelServiceGroupModelServiceRefInventory(vo);
    }

    /**
     * This overloads valueOf. The method reference inside resolves to the single-row overload
     * because the stream's elements are ModelServiceGroupModelServiceRefVO. Empty input gives an
     * empty list, and null input throws NullPointerException.
     */
    public static List<ModelServiceGroupModelServiceRefInventory> valueOf(Collection<ModelServiceGroupModelServiceRefVO> vos) {
        return vos.stream().map(ModelServiceGroupModelServiceRefInventory::valueOf).collect(Collectors.toList());
    }
}
