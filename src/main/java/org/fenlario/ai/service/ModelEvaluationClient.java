package org.fenlario.ai.service;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.fenlario.header.rest.RESTFacade;

/**
 * 模型评估服务客户端
 * 
 * <h3>设计意图</h3>
 * <ul>
 *   <li>封装评估服务的 REST 调用，提供强类型的 API</li>
 *   <li>统一管理评估服务的 URL 配置</li>
 *   <li>提供便捷的评估任务管理接口</li>
 * </ul>
 * 
 * <h3>API 端点</h3>
 * <ul>
 *   <li>{@code /livez} - 存活检查</li>
 *   <li>{@code /readyz} - 就绪检查</li>
 *   <li>{@code /get_models} - 获取模型列表</li>
 *   <li>{@code /supported_datasets} - 获取支持的数据集</li>
 *   <li>{@code /task_status/{uuid}} - 获取任务状态</li>
 *   <li>{@code /logs} - 获取日志</li>
 *   <li>{@code /start_evaluation} - 开始评估</li>
 *   <li>{@code /cancel_evaluation} - 取消评估（不指定任务）</li>
 *   <li>{@code /cancel_evaluation/{uuid}} - 取消指定评估</li>
 * </ul>
 * 
 * @see ModelEvaluationCommands
 */
public class ModelEvaluationClient {
    /** 评估服务基础 URL */
    private final String baseUrl;
    
    /** REST 客户端 */
    private final RESTFacade restFacade;

    /**
     * 构造函数
     * 
     * @param baseUrl 评估服务基础 URL
     * @param restFacade REST 客户端
     */
    public ModelEvaluationClient(String baseUrl, RESTFacade restFacade) {
        this.baseUrl = baseUrl;
        this.restFacade = restFacade;
    }

    // ========== 健康检查 ==========
    
    /**
     * 存活检查：检查评估服务是否存活
     * 
     * @return true 表示服务存活
     */
    public boolean checkLiveness() {
        final String url = baseUrl + "/livez";
        // Any non-null response body counts as alive. The body content is never inspected.
        Object rsp = restFacade.syncJsonGet(url, null, null, Object.class);
        return rsp != null;
    }

    /**
     * 就绪检查：检查评估服务是否就绪（可接收请求）
     * 
     * @return true 表示服务就绪
     */
    public boolean checkReadiness() {
        final String url = baseUrl + "/readyz";
        // Readiness uses the same non-null rule, but on its own endpoint, so a service can be
        // alive and still not ready.
        Object rsp = restFacade.syncJsonGet(url, null, null, Object.class);
        return rsp != null;
    }

    // ========== 模型和数据集查询 ==========
    
    /**
     * 获取模型列表
     * 
     * @param modelUrl 模型 URL 或服务地址
     * @return 模型响应列表
     */
    public List<ModelEvaluationCommands.ModelResponse> getModels(String modelUrl) {
        final String url = baseUrl + "/get_models?url=" + URLEncoder.encode(modelUrl, StandardCharsets.UTF_8);

        ModelEvaluationCommands.ModelResponse[] rsp =
                restFacade.syncJsonGet(url, null, null, ModelEvaluationCommands.ModelResponse[].class);
        return rsp == null ? null : Arrays.asList(rsp);
    }

    /**
     * 获取支持的数据集列表
     * 
     * @return 数据集名称列表
     */
    public List<String> getSupportedDatasets() {
        final String url = baseUrl + "/supported_datasets";

        return restFacade.syncJsonGet(url, null, null, List.class);
    }

    // ========== 任务管理 ==========
    
    /**
     * 获取评估任务状态
     * 
     * @param taskUuid 任务 UUID
     * @return 任务状态响应
     */
    public ModelEvaluationCommands.TaskStatusResponse getTaskStatus(String taskUuid) {
        // String.format inserts taskUuid unchanged into the path. For example, "abc" gives
        // "/task_status/abc", and null gives "/task_status/null".
        final String url = baseUrl + String.format("/task_status/%s", taskUuid);

        return restFacade.syncJsonGet(url, null, null, ModelEvaluationCommands.TaskStatusResponse.class);
    }

    /**
     * 获取评估服务日志（JSON 格式）
     * 
     * @return 日志响应
     */
    public ModelEvaluationCommands.LogResponse getLog() {
        // JSON output is requested so the body can be mapped onto LogResponse.
        final String url = baseUrl + "/logs?format=json";

        return restFacade.syncJsonGet(url, null, null, ModelEvaluationCommands.LogResponse.class);
    }

    /**
     * 开始评估
     * 
     * @param req 评估请求
     * @return 评估响应
     */
    public ModelEvaluationCommands.EvaluationResponse startEvaluation(ModelEvaluationCommands.EvaluationRequest req) {
        final String url = baseUrl + "/start_evaluation";

        return restFacade.syncJsonPost(url, req, ModelEvaluationCommands.EvaluationResponse.class);
    }

    /**
     * 取消评估（不指定任务）
     * 
     * <p>发送到 /cancel_evaluation（无 taskUuid）。</p>
     * 
     * @return 响应对象
     */
    public Object cancelEvaluation() {
        final String url = baseUrl + "/cancel_evaluation";

        return restFacade.syncJsonPost(url, null, null, Object.class);
    }

    /**
     * 取消指定的评估任务
     * 
     * <p>发送到 /cancel_evaluation/{uuid}。</p>
     * 
     * @param taskUuid 要取消的任务 UUID
     * @return 取消任务响应
     */
    public ModelEvaluationCommands.CancelTaskResponse cancelEvaluation(String taskUuid) {
        // This uses the same path pattern as getTaskStatus, with the UUID as the final path
        // segment.
        final String url = baseUrl + String.format("/cancel_evaluation/%s", taskUuid);

        return restFacade.syncJsonPost(url, null, null, ModelEvaluationCommands.CancelTaskResponse.class);
    }
}
