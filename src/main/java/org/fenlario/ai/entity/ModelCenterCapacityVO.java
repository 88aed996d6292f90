/*
 * Persistent used-capacity row for a model center, with one counter each for models, model
 * services, datasets, fine-tuning, evaluation, installation, temporary use and cache. Its key is
 * the model center's own uuid, so there is at most one row per center. The entity graph and the
 * foreign key tie the row to that center.
 */
package org.fenlario.ai.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.fenlario.header.vo.EntityGraph;
import org.fenlario.header.vo.ForeignKey;
import org.fenlario.header.vo.VoAspect;

@Entity
@Table
@EntityGraph(
        parents = {
                @EntityGraph.Neighbour(type = ModelCenterVO.class, myField = "uuid", targetField = "uuid")
        }
)
public class ModelCenterCapacityVO {
    // Primary key and foreign key at once; the reference is declared to cascade on delete, so
    // removing the model center is meant to remove this row as well.
    @Id
    @Column
    @ForeignKey(parentEntityClass = ModelCenterVO.class, onDeleteAction = ForeignKey.ReferenceOption.CASCADE)
    private String uuid;

    // A primitive long with no initializer, so every category of a new row starts at 0 until it is
    // set.
    @Column
    private long modelUsedCapacity;

    @Column
    private long modelServiceUsedCapacity;

    @Column
    private long datasetUsedCapacity;

    @Column
    private long fineTuneUsedCapacity;

    @Column
    private long modelEvaluationUsedCapacity;

    @Column
    private long installationUsedCapacity;

    @Column
    private long temporaryUsedCapacity;

    @Column
    private long cacheUsedCapacity;

    public ModelCenterCapacityVO() {
        // Runs the VoAspect after-returning advice on each new instance, including the instances
        // the persistence provider creates through this constructor when loading rows.
        VoAspect.aspectOf().ajc$afterReturning$org_fenlario_header_vo_VoAspect$1$a91ebce5(this);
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
