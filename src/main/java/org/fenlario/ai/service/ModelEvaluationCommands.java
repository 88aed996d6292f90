package org.fenlario.ai.service;

import java.util.Map;

import org.fenlario.ai.message.eval.TaskRequest;

/**
 * Request and response bodies of the evaluation agent's HTTP API (see ModelEvaluationClient). The
 * JSON names are the field names.
 */
public class ModelEvaluationCommands {
    /**
     * Body of /start_evaluation: which task to run on which dataset, plus the generation and
     * connection settings of the task's TaskRequest.
     */
    public static class EvaluationRequest {
        private String taskUuid;
        private String type;
        private String dataset;
        private String datasetPath;
        private Integer limit;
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
        private Map<String, String> requestHeaders;
        private Integer connectTimeout;
        private Integer readTimeout;

        public void setTaskUuid(String taskUuid) {
            this.taskUuid = taskUuid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDataset(String dataset) {
            this.dataset = dataset;
        }

        public void setDatasetPath(String datasetPath) {
            this.datasetPath = datasetPath;
        }

        public void setLimit(Integer limit) {
            this.limit = limit;
        }

        /**
         * Copies every setting of the task's request into this one.
         */
        public void setUpEvaluationRequestByTaskRequest(TaskRequest request) {
            temperature = request.getTemperature();
            topK = request.getTopK();
            topP = request.getTopP();
            maxNewTokens = request.getMaxNewTokens();
            repetitionPenalty = request.getRepetitionPenalty();
            prompt = request.getPrompt();
            maxLength = request.getMaxLength();
            model = request.getModel();
            url = request.getUrl();
            parallel = request.getParallel();
            logEveryQuery = request.getLogEveryQuery();
            api = request.getApi();
            requestHeaders = request.getRequestHeaders();
            connectTimeout = request.getConnectTimeout();
            readTimeout = request.getReadTimeout();
        }
    }

    /**
     * Answer to /start_evaluation. Nothing in it is read.
     */
    public static class EvaluationResponse {
    }

    /**
     * Answer to /task_status/{uuid}. status is one of pending, running, completed,
     * partial_completed, idle or failed.
     */
    public static class TaskStatusResponse {
        private String status;
        private Progress progress;
        private String resultPath;

        public String getStatus() {
            return status;
        }

        public Progress getProgress() {
            return progress;
        }

        public String getResultPath() {
            return resultPath;
        }

        public void setResultPath(String resultPath) {
            this.resultPath = resultPath;
        }
    }

    /**
     * How far a task is, as a fraction from 0 to 1.
     */
    public static class Progress {
        private Double percentage;

        public Double getPercentage() {
            return percentage;
        }
    }

    /**
     * Answer to /cancel_evaluation/{uuid}; error says why when success is false.
     */
    public static class CancelTaskResponse {
        private boolean success;
        private String error;

        public boolean isSuccess() {
            return success;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Answer to /logs?format=json.
     */
    public static class LogResponse {
        private String logs;

        public String getLogs() {
            return logs;
        }
    }

    /**
     * One entry of /get_models. Nothing in it is read.
     */
    public static class ModelResponse {
    }
}
