/*
 * A view of one CPU architecture row tied to a model service, built from
 * ModelServiceCpuArchitectureVO by copying its id, service uuid and architecture string. The
 * annotation declares it a child of ModelServiceInventory under the type name
 * ModelServiceCpuArchitecture and names valueOf1 as its collection converter, so that method's
 * name must stay in step with the annotation string. valueOf converts one entity through the
 * protected constructor, and valueOf1 maps a collection element by element in stream order, giving
 * an empty list for an empty collection.
 */
package org.fenlario.ai.entity;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.search.Parent;

@Inventory(mappingVOClass = ModelServiceCpuArchitectureVO.class,
        collectionValueOfMethod = "valueOf1",
        parent = @Parent(inventoryClass = ModelServiceInventory.class, type = "ModelServiceCpuArchitecture")
)
@PythonClassInventory
public class ModelServiceCpuArchitectureInventory {
    private long id;
    private String modelServiceUuid;
    private String architecture;

    protected ModelServiceCpuArchitectureInventory(ModelServiceCpuArchitectureVO vo) {
        this.id = vo.getId();
        this.modelServiceUuid = vo.getModelServiceUuid();
        this.architecture = vo.getArchitecture();
    }

    public ModelServiceCpuArchitectureInventory(){

    }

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

    public static ModelServiceCpuArchitectureInventory valueOf(ModelServiceCpuArchitectureVO vo){
        return new ModelServiceCpuArchitectureInventory(vo);
    }

    public static List<ModelServiceCpuArchitectureInventory> valueOf1(Collection<ModelServiceCpuArchitectureVO> vos){
        return vos.stream()
                .map(ModelServiceCpuArchitectureInventory::valueOf)
                .collect(Collectors.toList());
    }
}
