/*
 * Handles the progress list that one model service instance reports for a group. It writes each
 * entry back to its task row through the tracker. When the list is empty, or every entry is in a
 * finished status, it sends a message asking the ai service to delete the whole instance group.
 * Both success and failure end by calling done on the loop step, so the instance loop always moves
 * on.
 */
package org.fenlario.ai.evaluation;

import java.util.List;

import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.CollectionUtils;

class ModelEvaluationTaskTracker$1 extends ReturnValueCompletion<List<ModelEvaluationTaskProgress>> {
    private final String uuid;
    private final WhileCompletion completion;
    final ModelEvaluationTaskTracker tracker;
    /**
     * The tracker passes the same loop completion as both the backup and the completion, with an
     * empty backup array.
     */
    ModelEvaluationTaskTracker$1(ModelEvaluationTaskTracker tracker, AsyncBackup backup, AsyncBackup[] backups,String uuid,WhileCompletion completion) {
            super(backup, backups);
        this.tracker = tracker;
        this.uuid = uuid;
        this.completion = completion;
    }

    @Override
    public void success(List<ModelEvaluationTaskProgress> progressList) {
            boolean deleteModelService = false;
            // With no progress at all there is nothing left to follow on this group, so it is
            // deleted without touching any task rows.
            if (CollectionUtils.isEmpty(progressList)) {
                ModelEvaluationTaskTracker.logger.debug(String.format("no progress of group[uuid: %s] can be found, skip track progress", uuid));
                deleteModelService = true;
            } else {
                // Every entry must be Completed, PartialCompleted or Failed; for example, two
                // Completed entries and one Running entry keep the group alive.
                if (progressList.stream().allMatch(it -> ModelEvaluationTaskTracker.finishedStatus.contains(it.getStatus()))) {
                    ModelEvaluationTaskTracker.logger.debug(String.format("all progress of group[uuid: %s] are finished, delete model service", uuid));
                    deleteModelService = true;
                }

                // Rows are updated even when the group is about to be deleted, so the final
                // statuses are stored before the delete message goes out.
                progressList.forEach(it -> tracker.updateRunningModelEvaluationTaskStatus(it.getTaskUuid(), it));
            }

            if (deleteModelService) {
                DeleteModelServiceInstanceGroupMsg msg = new DeleteModelServiceInstanceGroupMsg();
                msg.setUuid(uuid);
                msg.setDeleteInQueue(true);
                // The message is routed to the ai service node that owns this group uuid, and is
                // then sent with no reply handler.
                tracker.bus.makeTargetServiceIdByResourceUuid(msg, "ai", uuid);
                tracker.bus.send(msg);
            }
            completion.done();
    }

    @Override
    public void fail(ErrorCode errorCode) {
            // The error is recorded rather than thrown, so one failing instance does not stop the
            // other instances.
            completion.addError(errorCode);
            completion.done();
    }
}
