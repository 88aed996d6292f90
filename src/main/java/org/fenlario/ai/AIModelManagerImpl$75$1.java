/*
 * Completion callback passed to a model storage backend's setup call. It relays the backend's
 * outcome to the workflow trigger: success moves the flow to its next step, and failure fails the
 * flow with the backend's error code. Each public entry point first runs the
 * SetThreadContextAspect before advice. It then hands a closure holding its arguments to
 * AsyncBackupAspect's around advice. The static bodies below split the work: one wraps the trigger
 * call in CompletionSingleCallAspect's around advice, and the other calls the trigger.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$75$1 extends Completion {
    final AIModelManagerImpl$75 flow;
    /**
     * Trigger of the owning flow, and the only way a result leaves this callback.
     */
    private final FlowTrigger trigger;

    /**
     * AIModelManagerImpl$75 passes its flow trigger both as the backup and as the trigger, along
     * with an empty AsyncBackup array.
     */
    AIModelManagerImpl$75$1(AIModelManagerImpl$75 flow, AsyncBackup backup, AsyncBackup[] asyncBackupArr, FlowTrigger trigger) {
        super(backup, asyncBackupArr);
        this.flow = flow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$75$1$AjcClosure3(new Object[]{this}));
    }

    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$75$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(AIModelManagerImpl$75$1 self) {
        self.trigger.next();
    }

    static final void success_aroundBody2(AIModelManagerImpl$75$1 self) {
        // Puts the call that advances the trigger inside CompletionSingleCallAspect's around
        // advice instead of calling the trigger directly.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$75$1$AjcClosure1(new Object[]{self}));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$75$1 self, ErrorCode errorCode) {
        // Passes the error code on unchanged, so the flow's error handling sees the backend's own
        // error.
        self.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$75$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$75$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
