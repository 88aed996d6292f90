package org.fenlario.ai.evaluation;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.fenlario.ai.entity.ModelEvaluationTaskStatus;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO_;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.service.ModelEvaluationClient;
import org.fenlario.ai.service.ModelEvaluationCommands;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

/**
 * The evaluation agent of a deployed instance, reached with ModelEvaluationClient on the instance's url: the task
 * calls that the VM and container backends share.
 */
public final class ModelEvaluationAgent {
    private static final CLogger logger = Utils.getLogger(ModelEvaluationAgent.class);

    /**
     * Holds only static calls, so it is never instantiated.
     */
    private ModelEvaluationAgent() {
    }

    /**
     * Any exception from building the client or from the call, including a null url outside unit
     * tests, fails the completion with the exception message; a response whose isSuccess is false
     * fails it with the agent's error.
     */
    public static void cancelTask(RESTFacade restf, ModelServiceInstanceVO instance, String taskUuid, Completion completion) {
        try {
            ModelEvaluationClient client = createModelEvaluationClient(restf, instance);
            ModelEvaluationCommands.CancelTaskResponse response = client.cancelEvaluation(taskUuid);
            if (logger.isTraceEnabled()) {
                logger.trace(String.format("cancel task response: %s", JSONObjectUtil.dumpPretty(response)));
            }
            if (!response.isSuccess()) {
                completion.fail(Platform.operr("failed to cancel task, %s", response.getError()));
                return;
            }
        } catch (Exception e) {
            logger.warn(String.format("failed to cancel task, %s", e.getMessage()));
            completion.fail(Platform.operr("failed to cancel task, %s", e.getMessage()));
            return;
        }
        // Reached only when the agent reported success and nothing threw.
        completion.success();
    }

    private static ModelEvaluationClient createModelEvaluationClient(RESTFacade restf, ModelServiceInstanceVO instance) {
        ModelEvaluationClient client;
        // Unit tests always use the fixed local endpoint and ignore the instance URL.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            client = new ModelEvaluationClient("http://127.0.0.1:8989", restf);
        } else {
            String instanceUrl = instance.getUrl();
            if (!instanceUrl.startsWith("http://") && !instanceUrl.startsWith("https://")) {
                instanceUrl = "http://" + instanceUrl;
            }
            client = new ModelEvaluationClient(instanceUrl, restf);
        }
        return client;
    }

    public static void getTaskProgress(RESTFacade restf, ModelServiceInstanceVO instance, ReturnValueCompletion<List<ModelEvaluationTaskProgress>> completion) {
        // Fails early, because building the client reads the instance URL.
        if (instance.getUrl() == null) {
            completion.fail(Platform.operr("cannot get status from instance with empty url, report failed"));
            return ;
        }

        // This call sits outside any try, unlike in cancelTask, so an exception while building the
        // client goes to the caller rather than to the completion.
        ModelEvaluationClient client = createModelEvaluationClient(restf, instance);

        // Only tasks of this group whose status is in the agent-tracked set are polled, one
        // request per task.
        List<String> taskUuids = Q.New(ModelEvaluationTaskVO.class)
                .select(ResourceVO_.uuid)
                .eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, instance.getModelServiceGroupUuid())
                .in(ModelEvaluationTaskVO_.status, ModelEvaluationTaskTracker.agentStatus)
                .listValues();

        if (logger.isTraceEnabled()) {
            logger.debug(String.format("getTaskProgress, taskUuids: %s", taskUuids));
        }

        // With no matching uuids, the completion gets an empty list and the agent receives no
        // request.
        List<ModelEvaluationTaskProgress> progressList = new ArrayList<>();
        for (String taskUuid : taskUuids) {
            ModelEvaluationCommands.TaskStatusResponse response;
            try {
                response = client.getTaskStatus(taskUuid);
            } catch (Exception e) {
                logger.warn(String.format("failed to get status of task[uuid:%s], %s", taskUuid, e.getMessage()));
                completion.fail(Platform.operr("failed to get status of task[uuid:%s], %s", taskUuid, e.getMessage()));
                return;
            }
            // Status mapping: running and pending both count as Running; completed and
            // partial_completed map to their own statuses; idle, failed and any other value become
            // Failed.
            ModelEvaluationTaskProgress progress = new ModelEvaluationTaskProgress();

            // map the agent status to the task status
            if ("running".equals(response.getStatus()) ||
                    "pending".equals(response.getStatus())) {
                progress.setStatus(ModelEvaluationTaskStatus.Running);
            } else if ("completed".equals(response.getStatus())) {
                progress.setStatus(ModelEvaluationTaskStatus.Completed);
            } else if ("partial_completed".equals(response.getStatus())) {
                progress.setStatus(ModelEvaluationTaskStatus.PartialCompleted);
            } else if ("idle".equals(response.getStatus())) {
                progress.setStatus(ModelEvaluationTaskStatus.Failed);
            } else if ("failed".equals(response.getStatus())) {
                progress.setStatus(ModelEvaluationTaskStatus.Failed);
            } else {
                // A null status also lands here, because each comparison calls equals on the
                // literal rather than on the response value.
                progress.setStatus(ModelEvaluationTaskStatus.Failed);
            }

            // 进度设置
            if (response.getProgress() != null && response.getProgress().getPercentage() != null) {
                // The agent reports a fraction, and the cast truncates it, so 0.457 becomes 45.
                progress.setPercentage((int) (response.getProgress().getPercentage() * 100));
            }

            // handle result path
            if (StringUtils.isNotEmpty(response.getResultPath())) {
                if (!StringUtils.startsWith(response.getResultPath(), "file://")) {
                    response.setResultPath(String.format("file://%s", response.getResultPath()));
                }
            }

            // Failures here are only logged: the entry keeps whatever opaque was set before the
            // failure, or none, and is still added to the list.
            try {
                // The whole response, with the normalized result path, becomes the opaque map.
                // Failed tasks also get the agent logs under "logs".
                progress.setOpaque((JSONObjectUtil.rehashObject(response, LinkedHashMap.class)));
                // handle failed opaque
                if (ModelEvaluationTaskStatus.Failed.equals(progress.getStatus())) {
                    // handle logs
                    ModelEvaluationCommands.LogResponse log = client.getLog();
                    // getLog takes no task uuid, so the logs stored here are whatever the agent
                    // returns for the instance as a whole.
                    progress.getOpaque().put("logs", log.getLogs());
                }
            } catch (JsonSyntaxException e) {
                logger.debug("Failed to parse response and save to opaque");
            } catch (Exception e) {
                logger.warn(String.format("failed to get logs of task[uuid:%s], %s", taskUuid, e.getMessage()));
            }
            // Set for every polled task, whatever happened while building the opaque map, so the
            // list holds exactly one entry per uuid.
            progress.setTaskUuid(taskUuid);
            progressList.add(progress);
        }

        // Entries follow the order of the uuid list returned by the query.
        completion.success(progressList);
    }
}
