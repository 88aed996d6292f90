/*
 * Carries the settings for one evaluation task as a plain bean with no checks of its own, since
 * the bounds live on the deploy message. It is filled either by copying the fifteen settings from
 * an APIDeployModelEvalServiceMsg field by field, or by parsing a JSON string. dumpJsonString
 * turns it back into JSON through the same JSONObjectUtil that fromStringToRequest reads with.
 */
package org.fenlario.ai.message.eval;

import java.util.Map;

import org.fenlario.utils.gson.JSONObjectUtil;

public class TaskRequest {
    private Float temperature;
    private Integer topK;
    private Float topP;
    private Integer maxNewTokens;
    private Float repetitionPenalty;
    private String prompt;
    private Integer maxLength;
    private String model;
    private String url;
    private Integer parallel;
    private Integer logEveryQuery;
    private String api;
    /**
     * Holds whatever map it is given. After a copy from a deploy message it is the very map object
     * that the message holds, so a change made through either one is seen by both.
     */
    private Map<String, String> requestHeaders;
    private Integer connectTimeout;
    private Integer readTimeout;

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
     * Copies every setting except taskType and limits, moving values over as they are, nulls
     * included. For example, a message with only temperature 0.5 set yields a request whose other
     * fourteen fields are null.
     */
    public static TaskRequest fromAPIDeployModelEvalServiceMsg(APIDeployModelEvalServiceMsg msg) {
        TaskRequest request = new TaskRequest();
        request.setTemperature(msg.getTemperature());
        request.setTopK(msg.getTopK());
        request.setTopP(msg.getTopP());
        request.setMaxNewTokens(msg.getMaxNewTokens());
        request.setRepetitionPenalty(msg.getRepetitionPenalty());
        request.setPrompt(msg.getPrompt());
        request.setMaxLength(msg.getMaxLength());
        request.setModel(msg.getModel());
        request.setUrl(msg.getUrl());
        request.setParallel(msg.getParallel());
        request.setLogEveryQuery(msg.getLogEveryQuery());
        request.setApi(msg.getApi());
        request.setRequestHeaders(msg.getRequestHeaders());
        request.setConnectTimeout(msg.getConnectTimeout());
        request.setReadTimeout(msg.getReadTimeout());
        return request;
    }

    public static TaskRequest fromStringToRequest(String jsonStr) {
        // A null string yields an empty request with all fifteen fields null rather than an error.
        if (jsonStr == null) {
            return new TaskRequest();
        }

        try {
            return JSONObjectUtil.toObject(jsonStr, TaskRequest.class);
        } catch (Exception e) {
            // Any parse failure, whatever its type, becomes an IllegalArgumentException whose text
            // includes the original message and whose cause is the original exception.
            throw new IllegalArgumentException("无法解析任务请求JSON: " + e.getMessage(), e);
        }
    }

    /**
     * Serialises this bean through JSONObjectUtil, producing the form that fromStringToRequest
     * parses back.
     */
    public String dumpJsonString() {
        return JSONObjectUtil.toJsonString(this);
    }
}
