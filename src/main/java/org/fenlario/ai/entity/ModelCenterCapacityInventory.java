/*
 * Gives callers a plain copy of a model center's used-capacity row. valueOf reads the uuid and the
 * eight usage counters off a ModelCenterCapacityVO field by field, and the collection overload
 * repeats this for each element. The copy keeps no link back to the VO, so later changes to the
 * row do not show in it.
 */
package org.fenlario.ai.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenlario.header.search.Inventory;

@Inventory(mappingVOClass = ModelCenterCapacityVO.class)
public class ModelCenterCapacityInventory {
    /**
     * Same uuid as the capacity row, which is also the owning model center's uuid.
     */
    private String uuid;
    /**
     * The counters are primitive longs, so an inventory built with the no-argument constructor
     * reports 0 for every category, never null.
     */
    private long modelUsedCapacity;
    private long modelServiceUsedCapacity;
    private long datasetUsedCapacity;
    private long fineTuneUsedCapacity;
    private long modelEvaluationUsedCapacity;
    private long installationUsedCapacity;
    private long temporaryUsedCapacity;
    private long cacheUsedCapacity;

    /**
     * Each counter is copied as is, so a row with modelUsedCapacity 2048 gives an inventory
     * reporting 2048. A counter added to the VO must also be copied here, or it will read 0.
     */
    public static ModelCenterCapacityInventory valueOf(ModelCenterCapacityVO vo) {
        ModelCenterCapacityInventory inv = new ModelCenterCapacityInventory();
        inv.setUuid(vo.getUuid());
        inv.setModelUsedCapacity(vo.getModelUsedCapacity());
        inv.setModelServiceUsedCapacity(vo.getModelServiceUsedCapacity());
        inv.setDatasetUsedCapacity(vo.getDatasetUsedCapacity());
        inv.setFineTuneUsedCapacity(vo.getFineTuneUsedCapacity());
        inv.setModelEvaluationUsedCapacity(vo.getModelEvaluationUsedCapacity());
        inv.setInstallationUsedCapacity(vo.getInstallationUsedCapacity());
        inv.setTemporaryUsedCapacity(vo.getTemporaryUsedCapacity());
        inv.setCacheUsedCapacity(vo.getCacheUsedCapacity());
        return inv;
    }

    /**
     * Overloads valueOf by argument type and builds a new list in iteration order; an empty
     * collection gives an empty list.
     */
    public static List<ModelCenterCapacityInventory> valueOf(Collection<ModelCenterCapacityVO> vos) {
        List<ModelCenterCapacityInventory> invs = new ArrayList<ModelCenterCapacityInventory>();
        for (ModelCenterCapacityVO vo : vos) {
            invs.add(ModelCenterCapacityInventory.valueOf(vo));
        }
        return invs;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getModelUsedCapacity() {
        return modelUsedCapacity;
    }

    public void setModelUsedCapacity(long modelUsedCapacity) {
        this.modelUsedCapacity = modelUsedCapacity;
    }

    public long getModelServiceUsedCapacity() {
        return modelServiceUsedCapacity;
    }

    public void setModelServiceUsedCapacity(long modelServiceUsedCapacity) {
        this.modelServiceUsedCapacity = modelServiceUsedCapacity;
    }

    public long getDatasetUsedCapacity() {
        return datasetUsedCapacity;
    }

    public void setDatasetUsedCapacity(long datasetUsedCapacity) {
        this.datasetUsedCapacity = datasetUsedCapacity;
    }

    public long getFineTuneUsedCapacity() {
        return fineTuneUsedCapacity;
    }

    public void setFineTuneUsedCapacity(long fineTuneUsedCapacity) {
        this.fineTuneUsedCapacity = fineTuneUsedCapacity;
    }

    public long getModelEvaluationUsedCapacity() {
        return modelEvaluationUsedCapacity;
    }

    public void setModelEvaluationUsedCapacity(long modelEvaluationUsedCapacity) {
        this.modelEvaluationUsedCapacity = modelEvaluationUsedCapacity;
    }

    public long getInstallationUsedCapacity() {
        return installationUsedCapacity;
    }

    public void setInstallationUsedCapacity(long installationUsedCapacity) {
        this.installationUsedCapacity = installationUsedCapacity;
    }

    public long getTemporaryUsedCapacity() {
        return temporaryUsedCapacity;
    }

    public void setTemporaryUsedCapacity(long temporaryUsedCapacity) {
        this.temporaryUsedCapacity = temporaryUsedCapacity;
    }

    public long getCacheUsedCapacity() {
        return cacheUsedCapacity;
    }

    public void setCacheUsedCapacity(long cacheUsedCapacity) {
        this.cacheUsedCapacity = cacheUsedCapacity;
    }
}
