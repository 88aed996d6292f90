/*
 * Deployment request for a model eval service, sent as a PUT action to
 * /ai/model-services/eval/{uuid} and answered with APIDeployModelEvalServiceEvent. Besides the
 * fields inherited from AbstractAPIDeployModelServiceMsg, it carries the task kind, a limits
 * count, and the generation and connection settings for the run, each bounded only by its APIParam
 * annotation. TaskRequest.fromAPIDeployModelEvalServiceMsg copies the fifteen settings from
 * temperature to readTimeout into a TaskRequest, and it does not copy taskType or limits.
 */
package org.fenlario.ai.message.eval;

import java.util.Map;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.header.log.NoLogging;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.CollectionDSL;

@RestRequest(
        path = "/ai/model-services/eval/{uuid}",
        method = HttpMethod.PUT,
        responseClass = APIDeployModelEvalServiceEvent.class,
        isAction = true
)
public class APIDeployModelEvalServiceMsg extends AbstractAPIDeployModelServiceMsg {
    /**
     * Only the two names of EvaluationTaskType are accepted.
     */
    @APIParam(validValues = {"Performance", "Capability"})
    private String taskType;

    /**
     * Unlike every field below it, this one is not marked required = false.
     */
    @APIParam
    private Integer limits;

    /**
     * Bounded to 0 through 1 as a float; topP carries the same bounds.
     */
    @APIParam(required = false, floatNumberRange = { 0f, 1f })
    private Float temperature;

    @APIParam(required = false)
    private Integer topK;

    @APIParam(required = false, floatNumberRange = { 0f, 1f })
    private Float topP;

    @APIParam(required = false)
    private Integer maxNewTokens;

    @APIParam(required = false)
    private Float repetitionPenalty;

    /**
     * Bounded to 128 through 128000, and the sample's 1024 lies inside that range.
     */
    @APIParam(required = false, numberRange = { 128, 128000})
    private Integer maxLength;

    @APIParam(required = false)
    private String prompt;

    @APIParam(required = false)
    private String model;

    /**
     * Marked NoLogging, unlike every other field here.
     */
    @NoLogging
    @APIParam(required = false)
    private String url;

    /**
     * Bounded to 0 through 1024 here and to 5 through 300 for logEveryQuery; the sample uses 10
     * for both.
     */
    @APIParam(required = false, numberRange = { 0, 1024 })
    private Integer parallel;

    @APIParam(required = false, numberRange = { 5, 300 })
    private Integer logEveryQuery;

    /**
     * Only openai or dashscope pass validation, and the sample uses openai.
     */
    @APIParam(required = false, validValues = { "openai", "dashscope"})
    private String api;

    /**
     * No range or value check is declared, and TaskRequest later receives this same map object.
     */
    @APIParam(required = false)
    private Map<String, String> requestHeaders;

    /**
     * Both timeouts are bounded to 5 through 120; the unit is not stated in this code.
     */
    @APIParam(required = false, numberRange = { 5, 120})
    private Integer connectTimeout;

    @APIParam(required = false, numberRange = { 5, 120 })
    private Integer readTimeout;

    /**
     * The accessors store and return values as given and check nothing themselves, so the bounds
     * come only from the annotations above.
     */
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

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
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

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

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

    /**
     * Sample request with a fresh uuid in which every bounded value sits inside its range:
     * temperature and topP are 0.5 within 0 to 1, and connectTimeout and readTimeout are 10 within
     * 5 to 120. requestHeaders gets a one-entry map built by CollectionDSL.
     */
    public static APIDeployModelEvalServiceMsg __example__() {
        APIDeployModelEvalServiceMsg msg = new APIDeployModelEvalServiceMsg();
        msg.setUuid(uuid());
        msg.setTaskType("Performance");
        msg.setLimits(10);
        msg.setTemperature(0.5f);
        msg.setTopK(10);
        msg.setTopP(0.5f);
        msg.setMaxLength(1024);
        msg.setMaxNewTokens(10);
        msg.setRepetitionPenalty(0.5f);
        msg.setPrompt("prompt");
        msg.setModel("model");
        msg.setUrl("url");
        msg.setParallel(10);
        msg.setLogEveryQuery(10);
        msg.setApi("openai");
        msg.setRequestHeaders(CollectionDSL.map(CollectionDSL.e("key", "value")));
        msg.setConnectTimeout(10);
        msg.setReadTimeout(10);
        return msg;
    }
}
