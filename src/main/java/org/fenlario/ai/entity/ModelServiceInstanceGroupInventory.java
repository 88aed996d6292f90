/*
 * Builds the serializable API view of a model service instance group from
 * ModelServiceInstanceGroupVO. The copying constructor turns the status into a string and converts
 * the group's instance rows and dataset link rows into nested inventories, through
 * ModelServiceInstanceInventory.valueOf and ModelServiceGroupDatasetRefInventory.valueOf1, so one
 * call yields the group with its children. The static valueOf overloads wrap that constructor, and
 * __example__ builds a sample object with one example instance.
 */
package org.fenlario.ai.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.search.TypeField;

@Inventory(mappingVOClass = ModelServiceInstanceGroupVO.class)
@PythonClassInventory
public class ModelServiceInstanceGroupInventory implements Serializable {
    private String uuid;

    private String modelServiceUuid;

    private String modelUuid;

    /**
     * The copying constructor fills this list from the group's instance rows. The no-argument
     * constructor leaves it null.
     */
    private List<ModelServiceInstanceInventory> instances;

    /**
     * Holds the group's dataset links, each converted through valueOf1.
     */
    private List<ModelServiceGroupDatasetRefInventory> datasetRefInventories;

    /**
     * Status as text. The constructor stores getStatus().toString(), and __example__ stores
     * ModelServiceInstanceGroupStatus.Deploying.toString().
     */
    private String status;

    @TypeField
    private String modelServiceType;

    private String type;

    private String name;

    private String description;

    private Timestamp createDate;

    private Timestamp lastOpDate;

    private String yaml;

    public List<ModelServiceGroupDatasetRefInventory> getDatasetRefInventories() {
        return datasetRefInventories;
    }

    public void setDatasetRefInventories(List<ModelServiceGroupDatasetRefInventory> datasetRefInventories) {
        this.datasetRefInventories = datasetRefInventories;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<ModelServiceInstanceInventory> getInstances() {
        return instances;
    }

    public void setInstances(List<ModelServiceInstanceInventory> instances) {
        this.instances = instances;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelServiceType() {
        return modelServiceType;
    }

    public void setModelServiceType(String modelServiceType) {
        this.modelServiceType = modelServiceType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYaml() {
        return yaml;
    }

    public void setYaml(String yaml) {
        this.yaml = yaml;
    }

    public ModelServiceInstanceGroupInventory() {
    }

    /**
     * Copies every scalar column and builds the two nested lists. A null status, a null instance
     * collection or a null dataset link collection on the row throws NullPointerException here.
     */
    public ModelServiceInstanceGroupInventory(ModelServiceInstanceGroupVO modelServiceInstanceGroupVO) {
        this.uuid = modelServiceInstanceGroupVO.getUuid();
        this.status = modelServiceInstanceGroupVO.getStatus().toString();
        this.modelServiceUuid = modelServiceInstanceGroupVO.getModelServiceUuid();
        // Each instance row becomes a ModelServiceInstanceInventory in iteration order, and an
        // empty collection gives an empty list.
        this.instances = ModelServiceInstanceInventory.valueOf(modelServiceInstanceGroupVO.getInstances());
        // valueOf1 is the dataset link inventory's collection converter, the same method its
        // @Inventory annotation names.
        this.datasetRefInventories = ModelServiceGroupDatasetRefInventory.valueOf1(modelServiceInstanceGroupVO.getDatasetRefVOS());
        this.createDate = modelServiceInstanceGroupVO.getCreateDate();
        this.lastOpDate = modelServiceInstanceGroupVO.getLastOpDate();
        this.modelUuid = modelServiceInstanceGroupVO.getModelUuid();
        this.name = modelServiceInstanceGroupVO.getName();
        this.type = modelServiceInstanceGroupVO.getType();
        this.modelServiceType = modelServiceInstanceGroupVO.getModelServiceType();
        this.description = modelServiceInstanceGroupVO.getDescription();
        this.yaml = modelServiceInstanceGroupVO.getYaml();
    }

    public static ModelServiceInstanceGroupInventory valueOf(ModelServiceInstanceGroupVO modelServiceInstanceGroupVO) {
        return new ModelServiceInstanceGroupInventory(modelServiceInstanceGroupVO);
    }

    /**
     * Converts each row through the copying constructor, so every group's instances and dataset
     * links are converted too. A null element or a null collection throws NullPointerException.
     */
    public static List<ModelServiceInstanceGroupInventory> valueOf(Collection<ModelServiceInstanceGroupVO> modelServiceInstanceGroupVOs) {
        return modelServiceInstanceGroupVOs.stream().map(ModelServiceInstanceGroupInventory::valueOf)
                .collect(Collectors.toList());
    }

    /**
     * Builds a sample with one example instance, a fixed epoch-millisecond timestamp used for both
     * dates, a fresh Platform.getUuid() value as modelServiceUuid, and Deploying status. The group
     * uuid, modelUuid, type, modelServiceType, yaml and datasetRefInventories stay null.
     */
    public static ModelServiceInstanceGroupInventory __example__() {
        ModelServiceInstanceGroupInventory inv = new ModelServiceInstanceGroupInventory();
        // The list must exist before the add on the next line, because the no-argument constructor
        // leaves instances null.
        inv.setInstances(new ArrayList<>());
        inv.getInstances().add(ModelServiceInstanceInventory.__example__());
        inv.setCreateDate(new Timestamp(1510669257141L));
        inv.setLastOpDate(new Timestamp(1510669257141L));
        inv.setModelServiceUuid(Platform.getUuid());
        inv.setName("example");
        inv.setStatus(ModelServiceInstanceGroupStatus.Deploying.toString());
        inv.setDescription("example description");
        return inv;
    }
}
