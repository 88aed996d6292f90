/*
 * Completion for the nginx-rule creation call in the setup flow. On success it moves the flow
 * trigger on, and on failure it fails the trigger with the same error code. Each callback first
 * runs the thread-context before advice, then passes through an AsyncBackupAspect around advice
 * and a CompletionSingleCallAspect around advice. Each layer wraps the next static body in a
 * closure before the innermost body touches the trigger.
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

class AIModelManagerImpl$31$1 extends Completion {

    final AIModelManagerImpl$31 flow;
    /**
     * The flow trigger this completion resumes; the same object is also given to the superclass as
     * the async backup.
     */
    private final FlowTrigger trigger;

    AIModelManagerImpl$31$1(AIModelManagerImpl$31 owner, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger flowTrigger) {
        super(backup, backups);
        flow = owner;
        trigger = flowTrigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[1];
        os[0] = this;
        // Outer layer: the backup aspect's around advice runs AjcClosure3, which calls
        // success_aroundBody2, and that adds the single-call layer.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$31$1$AjcClosure3(os));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = errorCode;
        // The error code rides in slot 1 of the closure array, where the closures read it back
        // before calling the fail bodies.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$31$1$AjcClosure7(os));
    }

    // bodies below are invoked through the AjcClosure classes
    static final void success_aroundBody0(AIModelManagerImpl$31$1 self) {
        // Innermost success step, reached only after both around advices have let the call
        // proceed.
        self.trigger.next();
    }

    static final void success_aroundBody2(AIModelManagerImpl$31$1 self) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[1];
        os[0] = self;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new AIModelManagerImpl$31$1$AjcClosure1(os));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$31$1 self, ErrorCode errorCode) {
        // The error code received by fail is handed to the flow unchanged.
        self.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$31$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = self;
        os[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new AIModelManagerImpl$31$1$AjcClosure5(os));
    }
}
