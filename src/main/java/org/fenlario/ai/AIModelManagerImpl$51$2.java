/*
 * Final completion of the per-instance cancel loop in the cancel-task step. When the loop
 * finishes, an empty error list moves the flow to its next step. Otherwise the first error is
 * logged with the task uuid and fails the flow.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$51$2 extends WhileDoneCompletion {
    final AIModelManagerImpl$51 outer;
    private final FlowTrigger trigger;
    /**
     * Used only to name the task in the warning logged on failure.
     */
    private final String taskUuid;

    AIModelManagerImpl$51$2(final AIModelManagerImpl$51 outer,
            final AsyncBackup __ref,
            final AsyncBackup[] refs,
            final FlowTrigger trigger,
            final String taskUuid) {
        super(__ref, refs);
        this.outer = outer;
        this.trigger = trigger;
        this.taskUuid = taskUuid;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        // `done` gets no thread-context before advice here; it goes straight into
        // `AsyncBackupAspect` with a closure holding this object and the error list.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new AIModelManagerImpl$51$2$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    static final void done_aroundBody0(final AIModelManagerImpl$51$2 self, final ErrorCodeList errorCodeList) {
        // Only the first cause is logged and reported: if three instances failed, only
        // `getCauses().get(0)` reaches the log and `trigger.fail`, and the other two are dropped.
        if (errorCodeList.getCauses().isEmpty()) {
            self.trigger.next();
        } else {
            AIModelManagerImpl.logger.warn(String.format("failed to cancel model evaluation task %s, %s", self.taskUuid, errorCodeList.getCauses().get(0)));
            self.trigger.fail(errorCodeList.getCauses().get(0));
        }
    }
}
