/*
 * Persistent model evaluation service group row. It extends the generic group with seven nullable
 * columns: limits and generation parameters such as temperature, topK and topP. There are three
 * constructors: a blank row, a full copy of another evaluation group, and a conversion of a plain
 * group whose evaluation settings start empty. Each one calls the VoAspect after-returning advice
 * as its last step.
 */
package org.fenlario.ai.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.fenlario.header.vo.VoAspect;

@Entity
@Table
@PrimaryKeyJoinColumn(name = "uuid", referencedColumnName = "uuid")
public class ModelEvalServiceInstanceGroupVO extends ModelServiceInstanceGroupVO{
    /**
     * All seven columns are boxed, so an unset value is stored as NULL, not 0.
     */
    @Column
    private Integer limits;
    @Column
    private Float temperature;
    @Column
    private Integer topK;
    @Column
    private Float topP;
    @Column
    private Integer maxLength;
    @Column
    private Integer maxNewTokens;
    @Column
    private Float repetitionPenalty;

    public ModelEvalServiceInstanceGroupVO(ModelEvalServiceInstanceGroupVO other) {
        super(other);
        this.limits = other.getLimits();
        this.temperature = other.getTemperature();
        this.topK = other.getTopK();
        this.topP = other.getTopP();
        this.maxLength = other.getMaxLength();
        this.maxNewTokens = other.getMaxNewTokens();
        this.repetitionPenalty = other.getRepetitionPenalty();
        // Called after the fields are copied, so the advice sees a fully filled instance.
        VoAspect.aspectOf().ajc$afterReturning$org_fenlario_header_vo_VoAspect$1$a91ebce5(this);
    }

    /**
     * Copies only the state the parent constructor takes from other; the seven evaluation fields
     * stay null.
     */
    public ModelEvalServiceInstanceGroupVO(ModelServiceInstanceGroupVO other) {
        super(other);
        VoAspect.aspectOf().ajc$afterReturning$org_fenlario_header_vo_VoAspect$1$a91ebce5(this);
    }

    public ModelEvalServiceInstanceGroupVO() {
        VoAspect.aspectOf().ajc$afterReturning$org_fenlario_header_vo_VoAspect$1$a91ebce5(this);
    }

    public Integer getLimits() {
        return limits;
    }

    public void setLimits(Integer limits) {
        this.limits = limits;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Integer getTopK() {
        return topK;
    }

    public void setTopK(Integer topK) {
        this.topK = topK;
    }

    public Float getTopP() {
        return topP;
    }

    public void setTopP(Float topP) {
        this.topP = topP;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getMaxNewTokens() {
        return maxNewTokens;
    }

    public void setMaxNewTokens(Integer maxNewTokens) {
        this.maxNewTokens = maxNewTokens;
    }

    public Float getRepetitionPenalty() {
        return repetitionPenalty;
    }

    public void setRepetitionPenalty(Float repetitionPenalty) {
        this.repetitionPenalty = repetitionPenalty;
    }
}
