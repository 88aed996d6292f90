/*
 * Completion for the While loop over the nginx-rule deletes. Once the loop finishes, it either
 * moves the workflow to its next step or fails it with the first collected error. The done body
 * does not run directly: it runs inside AsyncBackupAspect's around advice, through an AjcClosure1
 * that holds this completion and the error list.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$19$2 extends WhileDoneCompletion {
    final AIModelManagerImpl$19 outer;
    private final FlowTrigger trigger;

    AIModelManagerImpl$19$2(AIModelManagerImpl$19 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = outer;
        this.trigger = trigger;
        // Registers the completion with HasThreadContextAspect only after both fields are set, so
        // the aspect sees a fully built object.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$19$2$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    static final void done_aroundBody0(AIModelManagerImpl$19$2 completion, ErrorCodeList errorCodeList) {
        // Only the first cause reaches fail, and any later causes are dropped. With an empty cause
        // list, the flow moves on to its next step.
        if (!errorCodeList.getCauses().isEmpty()) {
            completion.trigger.fail(errorCodeList.getCauses().get(0));
        } else {
            completion.trigger.next();
        }

    }
}
