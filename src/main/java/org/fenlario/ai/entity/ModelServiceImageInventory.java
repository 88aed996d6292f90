/*
 * Builds the API view of a model service image from ModelServiceImageVO. It copies each column and
 * turns the CPU architecture enum into a string. The static valueOf overloads convert one row or a
 * collection. The ExpandedQuery annotation lets queries follow modelServiceUuid to the owning
 * service's inventory.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.query.ExpandedQueries;
import org.fenlario.header.query.ExpandedQuery;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.vo.ToInventory;

/**
 * The expansion named modelService joins modelServiceUuid here to uuid on ModelServiceInventory,
 * and it is flagged hidden.
 */
@Inventory(mappingVOClass = ModelServiceImageVO.class)
@ExpandedQueries(
        @ExpandedQuery(
                expandedField = "modelService",
                inventoryClass = ModelServiceInventory.class,
                foreignKey = "modelServiceUuid",
                expandedInventoryKey = "uuid",
                hidden = true
        )
)
public class ModelServiceImageInventory implements ToInventory {
    private String uuid;
    private String modelServiceUuid;
    private String cpuArchitecture;
    private String vmImageUuid;
    private String dockerImage;
    private Timestamp createDate;
    private Timestamp lastOpDate;

    /**
     * Leaves every field null. The factories use the copying constructor below instead.
     */
    public ModelServiceImageInventory() {
    }

    public ModelServiceImageInventory(ModelServiceImageVO vo) {
        this.uuid = vo.getUuid();
        this.modelServiceUuid = vo.getModelServiceUuid();
        // Stored as the text from the enum's toString(). A row whose cpuArchitecture is null makes
        // this constructor throw NullPointerException.
        this.cpuArchitecture = vo.getCpuArchitecture().toString();
        this.vmImageUuid = vo.getVmImageUuid();
        this.dockerImage = vo.getDockerImage();
        // Timestamps are copied by reference, so the inventory and the row share the same mutable
        // Timestamp objects.
        this.createDate = vo.getCreateDate();
        this.lastOpDate = vo.getLastOpDate();
    }

    public static ModelServiceImageInventory valueOf(ModelServiceImageVO vo) {
        return new ModelServiceImageInventory(vo);
    }

    /**
     * Converts each row in iteration order into a new list. Empty input gives an empty list, and a
     * single row with a null architecture makes the whole call fail.
     */
    public static List<ModelServiceImageInventory> valueOf(Collection<ModelServiceImageVO> vos) {
        return vos.stream().map(ModelServiceImageInventory::valueOf).collect(Collectors.toList());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModelServiceUuid() {
        return modelServiceUuid;
    }

    public void setModelServiceUuid(String modelServiceUuid) {
        this.modelServiceUuid = modelServiceUuid;
    }

    public String getCpuArchitecture() {
        return cpuArchitecture;
    }

    public void setCpuArchitecture(String cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    public String getVmImageUuid() {
        return vmImageUuid;
    }

    public void setVmImageUuid(String vmImageUuid) {
        this.vmImageUuid = vmImageUuid;
    }

    public String getDockerImage() {
        return dockerImage;
    }

    public void setDockerImage(String dockerImage) {
        this.dockerImage = dockerImage;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }
}
