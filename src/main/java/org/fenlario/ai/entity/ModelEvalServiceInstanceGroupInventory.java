/*
 * Inventory view of a model evaluation service group. The protected constructor lets the parent
 * inventory copy the shared group state, then copies the model service type, the limits and the
 * generation settings from the VO. valueOf exposes that constructor, and valueOf1, the collection
 * method named in the annotation, maps a collection through it. The annotation registers this
 * class as the "ModelEval" type under ModelServiceInstanceGroupInventory.
 */
package org.fenlario.ai.entity;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.search.Parent;

@Inventory(mappingVOClass = ModelEvalServiceInstanceGroupVO.class,
        collectionValueOfMethod = "valueOf1", parent = {
        @Parent(inventoryClass = ModelServiceInstanceGroupInventory.class, type = "ModelEval")
})
@PythonClassInventory
public class ModelEvalServiceInstanceGroupInventory extends ModelServiceInstanceGroupInventory {
    // Boxed types, so a setting missing on the VO stays null here instead of becoming 0.
    private Integer limits;
    private Float temperature;
    private Integer topK;
    private Float topP;
    private Integer maxLength;
    private Integer maxNewTokens;
    private Float repetitionPenalty;

    // Protected; callers outside the package and its subclasses build instances through valueOf.
    protected ModelEvalServiceInstanceGroupInventory(ModelEvalServiceInstanceGroupVO vo) {
        super(vo);
        setModelServiceType(vo.getModelServiceType());
        setLimits(vo.getLimits());
        setTemperature(vo.getTemperature());
        setTopK(vo.getTopK());
        setTopP(vo.getTopP());
        setMaxLength(vo.getMaxLength());
        setMaxNewTokens(vo.getMaxNewTokens());
        setRepetitionPenalty(vo.getRepetitionPenalty());
    }

    // Leaves every evaluation setting null.
    public ModelEvalServiceInstanceGroupInventory() {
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

    public static ModelEvalServiceInstanceGroupInventory valueOf(ModelEvalServiceInstanceGroupVO vo) {
        return new ModelEvalServiceInstanceGroupInventory(vo);
    }

    public static List<ModelEvalServiceInstanceGroupInventory> valueOf1(Collection<ModelEvalServiceInstanceGroupVO> vos) {
        // Keeps the order of the collection's stream; an empty collection gives an empty list.
        return vos.stream().map(ModelEvalServiceInstanceGroupInventory::valueOf).collect(Collectors.toList());
    }
}
