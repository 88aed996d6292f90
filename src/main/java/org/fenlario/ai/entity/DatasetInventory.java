/*
 * Each field is copied one by one from a DatasetVO in the constructor, and valueOf wraps that for
 * a single entity or maps a collection into a new list in iteration order. The entity's transient
 * account uuid is not carried over.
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
 * API view of DatasetVO: its stored columns. Usage scenarios and data type are system tags and
 * are not part of it.
 */
@Inventory(mappingVOClass = DatasetVO.class)
@PythonClassInventory
public class DatasetInventory implements Serializable {
    private String uuid;
    private String name;
    private String code;
    private String description;
    private String url;
    private String installPath;
    private Long size;
    private Boolean system;
    private String modelCenterUuid;
    private Timestamp createDate;
    private Timestamp lastOpDate;

    /**
     * Leaves every field null.
     */
    public DatasetInventory() {
    }

    /**
     * The two Timestamp fields end up holding the same Timestamp objects as the entity, since its
     * getters return its own fields.
     */
    public DatasetInventory(DatasetVO vo) {
        this.uuid = vo.getUuid();
        this.name = vo.getName();
        this.code = vo.getCode();
        this.description = vo.getDescription();
        this.url = vo.getUrl();
        this.installPath = vo.getInstallPath();
        this.size = vo.getSize();
        this.system = vo.getSystem();
        this.modelCenterUuid = vo.getModelCenterUuid();
        this.createDate = vo.getCreateDate();
        this.lastOpDate = vo.getLastOpDate();
    }

    public static DatasetInventory valueOf(DatasetVO vo) {
        return new DatasetInventory(vo);
    }

    /**
     * An empty collection yields an empty list, and a null element throws NullPointerException
     * inside the constructor.
     */
    public static List<DatasetInventory> valueOf(Collection<DatasetVO> vos) {
        return vos.stream().map(DatasetInventory::valueOf).collect(Collectors.toList());
    }

    public String getUuid() {
        return uuid;
    }
}
