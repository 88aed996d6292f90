/*
 * Copies the scalar columns of a ModelCenterVO into a serializable object in the constructor, and
 * valueOf wraps that for one entity or maps a collection into a list in iteration order. The
 * entity's zdfs link is not copied, so callers that need the zdfs must read it from the entity.
 * __example__ builds a sample with a fresh uuid, name, description and url and leaves every other
 * field null.
 */
package org.fenlario.ai.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;

/**
 * API view of ModelCenterVO: its scalar columns, with the status as the constant's name.
 */
@Inventory(mappingVOClass = ModelCenterVO.class)
@PythonClassInventory
public class ModelCenterInventory implements Serializable {
    private String uuid;
    private String name;
    private String zoneUuid;
    private String description;
    private String url;
    private String parameters;
    private String managementIp;
    private Integer managementPort;
    private String storageNetworkUuid;
    private String serviceNetworkUuid;
    private String containerRegistry;
    private String containerNetwork;
    private String containerStorageNetwork;
    /**
     * Holds the text of the status enum constant, so consumers compare it as a String rather than
     * as ModelCenterStatus.
     */
    private String status;
    private Timestamp createDate;
    private Timestamp lastOpDate;

    public ModelCenterInventory() {
    }

    /**
     * The Timestamp fields share the entity's own Timestamp objects, because its getters return
     * its fields directly.
     */
    public ModelCenterInventory(ModelCenterVO vo) {
        this.uuid = vo.getUuid();
        this.name = vo.getName();
        this.zoneUuid = vo.getZoneUuid();
        this.description = vo.getDescription();
        this.url = vo.getUrl();
        this.parameters = vo.getParameters();
        this.managementIp = vo.getManagementIp();
        this.managementPort = vo.getManagementPort();
        this.storageNetworkUuid = vo.getStorageNetworkUuid();
        this.serviceNetworkUuid = vo.getServiceNetworkUuid();
        this.containerRegistry = vo.getContainerRegistry();
        this.containerNetwork = vo.getContainerNetwork();
        this.containerStorageNetwork = vo.getContainerStorageNetwork();
        // A center saved without a status reports none.
        this.status = vo.getStatus() == null ? null : vo.getStatus().toString();
        this.createDate = vo.getCreateDate();
        this.lastOpDate = vo.getLastOpDate();
    }

    public static ModelCenterInventory valueOf(ModelCenterVO vo) {
        return new ModelCenterInventory(vo);
    }

    /**
     * An empty collection gives an empty list, while a null element throws NullPointerException in
     * the constructor.
     */
    public static List<ModelCenterInventory> valueOf(Collection<ModelCenterVO> vos) {
        return vos.stream().map(ModelCenterInventory::valueOf).collect(Collectors.toList());
    }

    /**
     * Only the four fields that __example__ fills have setters.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Each call draws a new uuid from Platform.getUuid, so two examples never share one; the url
     * points at the loopback address on port 8989.
     */
    public static ModelCenterInventory __example__() {
        ModelCenterInventory inventory = new ModelCenterInventory();
        inventory.setUuid(Platform.getUuid());
        inventory.setName("model-center");
        inventory.setDescription("model center");
        inventory.setUrl("http://127.0.0.1:8989");
        return inventory;
    }
}
