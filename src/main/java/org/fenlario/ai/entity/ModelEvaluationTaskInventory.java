/*
 * Turns a stored model evaluation task entity into a serializable view object for API output. The
 * VO constructor copies the entity's own columns one by one. When the entity also holds a task
 * request as JSON text, the constructor parses it with TaskRequest and lifts its generation and
 * connection settings into top-level fields of this class. The static valueOf overloads wrap that
 * constructor for one entity or a collection, and __example__ builds a filled sample without any
 * entity. Fields are plain mutable state set through setters, and nothing here validates them.
 */
package org.fenlario.ai.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.fenlario.ai.message.eval.TaskRequest;
import org.fenlario.core.Platform;
import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;

/**
 * The annotations name ModelEvaluationTaskVO as the entity this view maps and tag the class with
 * PythonClassInventory; if the entity class is renamed or moved, the annotation argument has to
 * follow.
 */
@Inventory(mappingVOClass = ModelEvaluationTaskVO.class)
@PythonClassInventory
public class ModelEvaluationTaskInventory implements Serializable {
    private String uuid;
    private String name;
    private String type;
    private String description;
    /**
     * Primitive int, so a freshly built instance reports 0 rather than null, and the VO
     * constructor copies the entity's value without any range check.
     */
    private int percentage;
    private String opaque;
    private String status;
    private String modelServiceGroupUuid;
    private String evaluatedServiceGroupUuid;
    private String datasetUuid;
    private Integer limits;
    private Timestamp createDate;
    private Timestamp lastOpDate;
    /**
     * This field and every field after it down to readTimeout are set only from the parsed task
     * request, never from entity columns, so they stay null when the entity stores no request
     * JSON.
     */
    private Integer maxNewTokens;
    private Integer topK;
    private Float temperature;
    private Float topP;
    private String prompt;
    private Float repetitionPenalty;
    private Integer maxLength;
    private String model;
    private String url;
    private Integer parallel;
    private Integer logEveryQuery;
    private String api;
    private Map<String,String> requestHeaders;
    private Integer connectTimeout;
    private Integer readTimeout;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getOpaque() {
        return opaque;
    }

    public void setOpaque(String opaque) {
        this.opaque = opaque;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModelServiceGroupUuid() {
        return modelServiceGroupUuid;
    }

    public void setModelServiceGroupUuid(String modelServiceGroupUuid) {
        this.modelServiceGroupUuid = modelServiceGroupUuid;
    }

    public String getDatasetUuid() {
        return datasetUuid;
    }

    public void setDatasetUuid(String datasetUuid) {
        this.datasetUuid = datasetUuid;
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

    public String getEvaluatedServiceGroupUuid() {
        return evaluatedServiceGroupUuid;
    }

    public void setEvaluatedServiceGroupUuid(String evaluatedServiceGroupUuid) {
        this.evaluatedServiceGroupUuid = evaluatedServiceGroupUuid;
    }

    public Integer getLimits() {
        return limits;
    }

    public void setLimits(Integer limits) {
        this.limits = limits;
    }

    public Integer getMaxNewTokens() {
        return maxNewTokens;
    }

    public void setMaxNewTokens(Integer maxNewTokens) {
        this.maxNewTokens = maxNewTokens;
    }

    public Integer getTopK() {
        return topK;
    }

    public void setTopK(Integer topK) {
        this.topK = topK;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Float getTopP() {
        return topP;
    }

    public void setTopP(Float topP) {
        this.topP = topP;
    }

    public Float getRepetitionPenalty() {
        return repetitionPenalty;
    }

    public void setRepetitionPenalty(Float repetitionPenalty) {
        this.repetitionPenalty = repetitionPenalty;
    }

    public Integer getParallel() {
        return parallel;
    }

    public void setParallel(Integer parallel) {
        this.parallel = parallel;
    }

    public Integer getLogEveryQuery() {
        return logEveryQuery;
    }

    public void setLogEveryQuery(Integer logEveryQuery) {
        this.logEveryQuery = logEveryQuery;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * The setter stores and the getter returns this same map object, so a caller who changes the
     * map after setting or getting it changes this instance too.
     */
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves every object field null and percentage at 0; __example__ starts from here and fills
     * values through the setters.
     */
    public ModelEvaluationTaskInventory(){}

    /**
     * Identity, progress and link fields are copied first; the request settings are parsed out
     * afterwards, and only if request JSON is present.
     */
    public ModelEvaluationTaskInventory(ModelEvaluationTaskVO vo) {
        this.uuid = vo.getUuid();
        this.name = vo.getName();
        this.description = vo.getDescription();
        this.percentage = vo.getPercentage();
        this.opaque = vo.getOpaque();
        // The entity's status must be non-null because toString is called on it directly; a null
        // status throws NullPointerException here and aborts the whole conversion.
        this.status = vo.getStatus().toString();
        this.modelServiceGroupUuid = vo.getModelServiceGroupUuid();
        this.datasetUuid = vo.getDatasetUuid();
        this.createDate = vo.getCreateDate();
        this.lastOpDate = vo.getLastOpDate();
        this.evaluatedServiceGroupUuid = vo.getEvaluatedServiceGroupUuid();
        this.limits = vo.getLimits();
        this.type = vo.getType();
        // Without stored request JSON the request-derived fields keep their null defaults instead
        // of going through a parse.
        if (vo.getTaskRequestInJson() != null) {
            // The JSON text is turned back into a TaskRequest, and each of its getters is copied
            // into the matching flat field, so the view exposes model, url, sampling and timeout
            // settings without a nested object.
            TaskRequest r = TaskRequest.fromStringToRequest(vo.getTaskRequestInJson());
            this.temperature = r.getTemperature();
            this.topK = r.getTopK();
            this.topP = r.getTopP();
            this.maxNewTokens = r.getMaxNewTokens();
            this.repetitionPenalty = r.getRepetitionPenalty();
            this.prompt = r.getPrompt();
            this.maxLength = r.getMaxLength();
            this.model = r.getModel();
            this.url = r.getUrl();
            this.parallel = r.getParallel();
            this.logEveryQuery = r.getLogEveryQuery();
            this.api = r.getApi();
            this.requestHeaders = r.getRequestHeaders();
            this.connectTimeout = r.getConnectTimeout();
            this.readTimeout = r.getReadTimeout();
        }
    }

    public static ModelEvaluationTaskInventory valueOf(ModelEvaluationTaskVO vo) {
        return new ModelEvaluationTaskInventory(vo);
    }

    /**
     * Converts the entities into a new ArrayList in the collection's iteration order; an empty
     * collection gives an empty list, and a null collection throws NullPointerException in the
     * loop.
     */
    public static List<ModelEvaluationTaskInventory> valueOf(Collection<ModelEvaluationTaskVO> vos) {
        List<ModelEvaluationTaskInventory> invs = new ArrayList<ModelEvaluationTaskInventory>();
        for (ModelEvaluationTaskVO vo : vos) {
            invs.add(ModelEvaluationTaskInventory.valueOf(vo));
        }
        return invs;
    }

    /**
     * Builds a sample with no entity behind it: fresh uuids from Platform, both timestamps set to
     * the current time, and fixed placeholder strings and numbers for the rest.
     */
    public static ModelEvaluationTaskInventory __example__(){
        ModelEvaluationTaskInventory inv = new ModelEvaluationTaskInventory();
        inv.setUuid(Platform.getUuid());
        inv.setName("example");
        inv.setDescription("example");
        inv.setPercentage(100);
        inv.setOpaque("opaque");
        inv.setStatus("Succeeded");
        inv.setModelServiceGroupUuid(Platform.getUuid());
        inv.setDatasetUuid(Platform.getUuid());
        inv.setCreateDate(new Timestamp(System.currentTimeMillis()));
        inv.setLastOpDate(new Timestamp(System.currentTimeMillis()));
        inv.setEvaluatedServiceGroupUuid(Platform.getUuid());
        inv.setLimits(1);
        inv.setType("type");
        // The sample settings go into a TaskRequest first and are then read back through its
        // getters, the same field-by-field copy the VO constructor does after parsing.
        TaskRequest r = new TaskRequest();
        r.setTemperature(0.5f);
        r.setTopK(10);
        r.setTopP(0.9f);
        r.setMaxNewTokens(10);
        r.setRepetitionPenalty(1.0f);
        r.setPrompt("prompt");
        r.setMaxLength(100);
        r.setModel("model");
        r.setUrl("url");
        r.setParallel(1);
        r.setLogEveryQuery(1);
        r.setApi("api");
        r.setConnectTimeout(1000);
        r.setReadTimeout(1000);
        inv.setTemperature(r.getTemperature());
        inv.setTopK(r.getTopK());
        inv.setTopP(r.getTopP());
        inv.setMaxNewTokens(r.getMaxNewTokens());
        inv.setRepetitionPenalty(r.getRepetitionPenalty());
        inv.setPrompt(r.getPrompt());
        inv.setMaxLength(r.getMaxLength());
        inv.setModel(r.getModel());
        inv.setUrl(r.getUrl());
        inv.setParallel(r.getParallel());
        inv.setLogEveryQuery(r.getLogEveryQuery());
        inv.setApi(r.getApi());
        inv.setRequestHeaders(r.getRequestHeaders());
        inv.setConnectTimeout(r.getConnectTimeout());
        inv.setReadTimeout(r.getReadTimeout());
        return inv;
    }
}
