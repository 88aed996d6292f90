/*
 * A view of one GPU vendor row tied to a model service, built from ModelServiceGpuVendorVO by
 * copying its id, service uuid and vendor string. The annotation makes it a child of
 * ModelServiceInventory under the type name ModelServiceGpuVendor and names valueOf1 as the
 * collection converter, so renaming that method means editing the annotation string as well.
 * valueOf wraps the protected constructor, and valueOf1 maps each entity in stream order, so an
 * empty collection yields an empty list.
 */
package org.fenlario.ai.entity;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.search.Parent;

@Inventory(mappingVOClass = ModelServiceGpuVendorVO.class,
        collectionValueOfMethod = "valueOf1",
        parent = @Parent(inventoryClass = ModelServiceInventory.class, type = "ModelServiceGpuVendor"))
@PythonClassInventory
public class ModelServiceGpuVendorInventory {
    private long id;
    private String modelServiceUuid;
    private String gpuVendor;

    protected ModelServiceGpuVendorInventory(ModelServiceGpuVendorVO vo) {
        this.id = vo.getId();
        this.modelServiceUuid = vo.getModelServiceUuid();
        this.gpuVendor = vo.getGpuVendor();
    }

    public ModelServiceGpuVendorInventory(){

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

    public String getGpuVendor() {
        return gpuVendor;
    }

    public void setGpuVendor(String gpuVendor) {
        this.gpuVendor = gpuVendor;
    }

    public static ModelServiceGpuVendorInventory valueOf(ModelServiceGpuVendorVO vo){
        return new ModelServiceGpuVendorInventory(vo);
    }

    public static List<ModelServiceGpuVendorInventory> valueOf1(Collection<ModelServiceGpuVendorVO> vos){
        return vos.stream()
                .map(ModelServiceGpuVendorInventory::valueOf)
                .collect(Collectors.toList());
    }
}
