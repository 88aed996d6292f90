/*
 * Wraps a ModelServiceRefVO row, the link between a model and a model service, as an inventory
 * holding the row's uuid and the two uuids it joins. The single and collection valueOf factories
 * both go through the VO constructor.
 */
package org.fenlario.ai.entity;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.vo.ToInventory;

/**
 * The annotation names valueOf1 as the collection converter, so renaming that method also means
 * updating collectionValueOfMethod.
 */
@Inventory(mappingVOClass = ModelServiceRefVO.class, collectionValueOfMethod = "valueOf1")
@PythonClassInventory
public class ModelServiceRefInventory implements ToInventory {
    private String uuid;
    private String modelUuid;
    private String modelServiceUuid;

    
    public ModelServiceRefInventory(ModelServiceRefVO vo) {
        this.uuid = vo.getUuid();
        this.modelUuid = vo.getModelUuid();
        this.modelServiceUuid = vo.getModelServiceUuid();
    }
    
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public String getModelServiceUuid() {
        return modelServiceUuid;
    }

    public void setModelServiceUuid(String modelServiceUuid) {
        this.modelServiceUuid = modelServiceUuid;
    }
    
    public static ModelServiceRefInventory valueOf(ModelServiceRefVO modelServiceInstanceVO) {
        return new ModelServiceRefInventory(modelServiceInstanceVO);
    }

    /**
     * Converts each VO in iteration order; an empty collection gives an empty list, and a null
     * collection cannot be passed.
     */
    public static List<ModelServiceRefInventory> valueOf1(Collection<ModelServiceRefVO> modelServiceRefVOS) {
        return modelServiceRefVOS.stream().map(ModelServiceRefInventory::valueOf).collect(Collectors.toList());
    }
}
