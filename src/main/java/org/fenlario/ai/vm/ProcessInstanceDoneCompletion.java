/*
 * Done completion for a While loop that moves a flow on or fails it, depending on the collected
 * errors. The constructor keeps the flow trigger and notifies HasThreadContextAspect about the new
 * object. done wraps itself and the error list in a closure run through AsyncBackupAspect's around
 * advice, which executes done_aroundBody0.
 */
package org.fenlario.ai.vm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class ProcessInstanceDoneCompletion extends WhileDoneCompletion {
    private final FlowTrigger trigger;
    ProcessInstanceDoneCompletion(AsyncBackup back, AsyncBackup[] backs, final FlowTrigger trigger) {
        super(back, backs);
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        // the body runs inside the async backup advice
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = errorCodeList;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new ProcessInstanceDoneCompletion$AjcClosure1(os));
    }

    static final void done_aroundBody0(ProcessInstanceDoneCompletion completion, ErrorCodeList errorCodeList) {
        // Any cause at all, for example one failed item out of five, fails the whole flow with the
        // full list; only an empty cause list calls next.
        if (!errorCodeList.getCauses().isEmpty()) {
            completion.trigger.fail(errorCodeList);
        } else {
            completion.trigger.next();
        }
    }
}
