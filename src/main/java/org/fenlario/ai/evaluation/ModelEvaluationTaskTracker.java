/*
 * Periodically tracks model evaluation tasks by their model service instance group. On each
 * rescan, groups that have a Created or Running task and are owned by this node are tracked.
 * Groups with a finished task, or with no tasks at all, are untracked. Tasks still in process
 * whose group row is gone are marked Failed. For each tracked group, executeTask finds the backend
 * by the group's type and asks every instance for progress. The first inner class writes that
 * progress back and may delete the group. The run interval comes from global config and is
 * re-armed when the config changes.
 */
package org.fenlario.ai.evaluation;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.AIGlobalConfig;
import org.fenlario.ai.AIModelManagerImpl;
import org.fenlario.ai.ModelServiceBackend;
import org.fenlario.ai.ModelServiceBackendType;
import org.fenlario.ai.entity.ModelEvaluationTaskStatus;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.Platform;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.ResourceDestinationMaker;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.UpdateQuery;
import org.fenlario.core.tracker.BatchTracker;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.NopeWhileDoneCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

public class ModelEvaluationTaskTracker extends BatchTracker {
    /**
     * Logs under AIModelManagerImpl's name; the progress callback class logs through this field as
     * well.
     */
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    /**
     * SimpleDateFormat is not thread-safe, which is why every use below holds a lock on this
     * instance.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

    @Autowired
    private ResourceDestinationMaker resourceDestinationMaker;

    @Autowired
    CloudBus bus;

    private static final String TASK_NAME = "model-evaluation-tasks";

    /**
     * Only groups with a task in one of these statuses are picked up for tracking.
     */
    private static final List<ModelEvaluationTaskStatus> waitForUpdateStatus =
            Arrays.asList(ModelEvaluationTaskStatus.Created, ModelEvaluationTaskStatus.Running);

    static final List<ModelEvaluationTaskStatus> finishedStatus =
            Arrays.asList(ModelEvaluationTaskStatus.Completed, ModelEvaluationTaskStatus.PartialCompleted, ModelEvaluationTaskStatus.Failed);

    public static final List<ModelEvaluationTaskStatus> agentStatus =
            Arrays.asList(ModelEvaluationTaskStatus.Created, ModelEvaluationTaskStatus.Running, ModelEvaluationTaskStatus.Idle);

    /**
     * This is wider than waitForUpdateStatus because it also covers Creating and Idle; these are
     * the rows that a failure update is allowed to overwrite.
     */
    private static final List<ModelEvaluationTaskStatus> inProcessStatus =
            Arrays.asList(ModelEvaluationTaskStatus.Creating, ModelEvaluationTaskStatus.Created, ModelEvaluationTaskStatus.Idle, ModelEvaluationTaskStatus.Running);
    
    @Override
    public String getResourceName() {
        return TASK_NAME;
    }

    @Override
    public long getTaskInterval() {
        // The value is read on every call, so a config change takes effect once the interval is
        // re-armed.
        return AIGlobalConfig.MODEL_EVALUATION_TASK_TRACK_INTERVAL_SECONDS.value(Long.class);
    }

    @Override
    public void executeTask(List<String> resourceUuids) {
        // Each tracked group uuid goes through updateModelEvaluationTaskProgress, and the errors
        // collected by the loop are discarded.
        new While<>(resourceUuids).each(this::updateModelEvaluationTaskProgress)
            .run(new NopeWhileDoneCompletion());
    }

    @Override
    public void executionHook() {
        rescan();
    }

    @Override
    public void rescan() {
        // Each phase has its own try, so an exception in collect still lets the orphaned-task
        // cleanup run; both failures are only logged at debug.
        try {
            collect();
        } catch (Exception e) {
            logger.debug(String.format("failed to collect model evaluation task, because %s", e));
        }

        try {
            batchUpdateUnexpectedStatusTasks();
        } catch (Exception e) {
            logger.debug(String.format("failed to batch update model evaluation task status, because %s", e));
        }
    }

    private void collect() {
        // A group with one Completed task and one Running task is untracked by this predicate, and
        // is then passed to track again by the query below.
        untrackIf(this::noTasksNeedToBeTrackOnService);

        // Several tasks can share a group, so this list can repeat a uuid, and each occurrence is
        // passed to track.
        List<String> modelServiceGroupUuids = Q.New(ModelEvaluationTaskVO.class)
                .select(ModelEvaluationTaskVO_.modelServiceGroupUuid)
                .in(ModelEvaluationTaskVO_.status, waitForUpdateStatus)
                .listValues();

        modelServiceGroupUuids.stream().filter(it -> resourceDestinationMaker.isManagedByUs(it)).forEach(this::track);
    }

    @AsyncSafe
    private void updateModelEvaluationTaskProgress(String uuid, WhileCompletion completion) {
        // The consumer runs only when the lookup fails. In that case, the group's in-process tasks
        // become Failed with an error result. Because Failed is a finished status, the next
        // collect untracks the group.
        ModelServiceBackend backend = getModelServiceBackendByGroup(uuid, errorCode -> {
            AIModelManagerImpl.EvaluationTaskResult result = Objects.isNull(errorCode) ?
                    AIModelManagerImpl.EvaluationTaskResult.formatEmptyResult() :
                    AIModelManagerImpl.EvaluationTaskResult.formatErrorResult(errorCode);
            result.setDetails(new LinkedHashMap<>());
            // Both times are taken almost at once under the shared formatter's lock, so the
            // failure result has a zero-length span.
            synchronized (dateFormat) {
                result.getDetails().put("start_time", dateFormat.format(new Timestamp(System.currentTimeMillis())));
                result.getDetails().put("end_time", dateFormat.format(new Timestamp(System.currentTimeMillis())));
            }
            markModelEvaluationTaskAsFailureWithReason(uuid, JSONObjectUtil.toJsonString(result));
        });

        if (backend == null) {
            logger.debug(String.format("no backend of group[uuid: %s] can be found, skip track progress", uuid));
            // The step is still marked done, so a group with no backend does not stall the outer
            // loop.
            completion.done();
            return;
        }

        ModelServiceInstanceGroupVO group = Q.New(ModelServiceInstanceGroupVO.class).eq(ResourceVO_.uuid, uuid).find();
        new While<>(group.getInstances()).each((instance, wc) -> {
            trackInstanceProgress(backend, uuid, instance, wc);
        }).run(new ModelEvaluationTaskTracker$2(this, completion, new AsyncBackup[0], completion));
    }

    /**
     * Returns the backend for the group's type, or reports an error through the consumer and
     * returns null. An unknown type string makes valueOf throw IllegalArgumentException instead of
     * reaching the consumer.
     */
    private ModelServiceBackend getModelServiceBackendByGroup(String uuid, Consumer<ErrorCode> error) {
        ModelServiceInstanceGroupVO group = Q.New(ModelServiceInstanceGroupVO.class)
                .eq(ResourceVO_.uuid, uuid)
                .find();

        if (group == null) {
            error.accept(Platform.operr("no group[uuid: %s] can be found in db", uuid));
            return null;
        }

        ModelServiceBackendType backendType = ModelServiceBackendType.valueOf(group.getType());
        ModelServiceBackend backend = AIModelManagerImpl.getModelServiceBackendByType(backendType);
        if (backend == null) {
            error.accept(Platform.operr("no matched backend of group[uuid: %s, type:%s] exists", uuid, backendType));
            return null;
        }
        
        return backend;
    }

    @AsyncSafe
    private void trackInstanceProgress(ModelServiceBackend backend, String uuid, ModelServiceInstanceVO instance, WhileCompletion completion) {
        // The progress callback updates the task rows and may delete the group; it ends this
        // instance's loop step on both success and failure.
        backend.getTaskProgress(instance, new ModelEvaluationTaskTracker$1(this, completion, new AsyncBackup[0], uuid, completion));
    }

    /**
     * Package-private for the callback. The stored opaque result is built from the progress status
     * and opaque, and the percentage is written only when it is non-null.
     */
    final void updateRunningModelEvaluationTaskStatus(String taskUuid, ModelEvaluationTaskProgress progress) {
        AIModelManagerImpl.EvaluationTaskResult result = AIModelManagerImpl.EvaluationTaskResult.formatRunningResult(progress.getStatus(),
                progress.getOpaque());
        updateTaskProgressStatus(taskUuid, progress.getStatus(), JSONObjectUtil.toJsonString(result),
                progress.getPercentage());
    }
    
    /**
     * Updates the task rows of the group that are still in process; finished tasks are left as
     * they are. Percentage is passed as null, so it keeps its old value.
     */
    private void markModelEvaluationTaskAsFailureWithReason(String serviceGroupUuid, String opaque) {
        updateModelEvaluationTaskStatus(serviceGroupUuid, ModelEvaluationTaskStatus.Failed, opaque, null);
    }

    private void updateTaskProgressStatus(String taskUuid, ModelEvaluationTaskStatus status, String opaque, Integer percentage) {
        // Targets a single row by task uuid. Any argument passed as null leaves that column
        // unchanged.
        UpdateQuery query = SQL.New(ModelEvaluationTaskVO.class)
                .eq(ResourceVO_.uuid, taskUuid);

        if (status != null) {
            query.set(ModelEvaluationTaskVO_.status, status);
        }

        if (percentage != null) {
            query.set(ModelEvaluationTaskVO_.percentage, percentage);
        }

        if (opaque != null) {
            query.set(ModelEvaluationTaskVO_.opaque, opaque);
        }
        
        query.update();
    }

    /**
     * Matches by service group, so one call can change several task rows. Only rows still in
     * process are changed.
     */
    private void updateModelEvaluationTaskStatus(String serviceGroupUuid, ModelEvaluationTaskStatus status, String opaque, Integer percentage) {
        // For a group with one Running task and one Completed task, only the Running task is
        // rewritten.
        UpdateQuery query = SQL.New(ModelEvaluationTaskVO.class)
                .eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, serviceGroupUuid)
                .in(ModelEvaluationTaskVO_.status, inProcessStatus);

        if (status != null) {
            query.set(ModelEvaluationTaskVO_.status, status);
        }

        if (percentage != null) {
            query.set(ModelEvaluationTaskVO_.percentage, percentage);
        }

        if (opaque != null) {
            query.set(ModelEvaluationTaskVO_.opaque, opaque);
        }

        query.update();
    }

    private void batchUpdateUnexpectedStatusTasks() {
        // Collects the groups of every in-process task; those whose group row no longer exists
        // have their tasks failed.
        List<String> modelServiceGroupUuids = Q.New(ModelEvaluationTaskVO.class)
                .select(ModelEvaluationTaskVO_.modelServiceGroupUuid)
                .in(ModelEvaluationTaskVO_.status, inProcessStatus)
                .listValues();

        AIModelManagerImpl.EvaluationTaskResult result = AIModelManagerImpl.EvaluationTaskResult.formatErrorResult(
                Platform.operr("Unable to locate ModelServiceInstanceGroupVO using the provided modelServiceGroupUuid. " +
                "This indicates that the associated service group running evaluation tasks cannot be found. " +
                "Consequently, tasks remain in an intermediate status instead of being marked as Completed. " +
                "Automatically update these tasks to 'Failed' and document the errors."));
        result.setDetails(new LinkedHashMap<>());
        // A single timestamp serves as both start and end for every group failed in this pass.
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        synchronized (dateFormat) {
            result.getDetails().put("start_time", dateFormat.format(currentTime));
            result.getDetails().put("end_time", dateFormat.format(currentTime));
        }
        // A repeated uuid is harmless here, because after the first update its rows are Failed and
        // no longer match inProcessStatus.
        modelServiceGroupUuids.stream().filter(this::serviceNotExisting).forEach(it -> {
            markModelEvaluationTaskAsFailureWithReason(it, JSONObjectUtil.toJsonString(result));
        });
    }

    private boolean serviceNotExisting(String serviceGroupUuid) {
        return !Q.New(ModelServiceInstanceGroupVO.class)
                .eq(ResourceVO_.uuid, serviceGroupUuid)
                .isExists();
    }

    /**
     * Returns true when any task of the group is finished, or when the group has no tasks at all.
     * For example, tasks {Running, Failed} give true, while {Created, Running} give false.
     */
    private boolean noTasksNeedToBeTrackOnService(String modelServiceGroupUuid) {
        boolean noNeedToTrack = false;

        if (Q.New(ModelEvaluationTaskVO.class)
                .eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, modelServiceGroupUuid)
                .in(ModelEvaluationTaskVO_.status, finishedStatus)
                .isExists()) {
            noNeedToTrack = true;
        } else if (!Q.New(ModelEvaluationTaskVO.class)
                .eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, modelServiceGroupUuid)
                .isExists()) {
            noNeedToTrack = true;
        }

        return noNeedToTrack;
    }

    @Override
    protected void startHook() {
        // On any change to the interval setting, the tracker is told to reschedule its periodic
        // run.
        AIGlobalConfig.MODEL_EVALUATION_TASK_TRACK_INTERVAL_SECONDS.installUpdateExtension((oldConfig, newConfig) -> {
            taskIntervalChanged();
        });
    }
}
