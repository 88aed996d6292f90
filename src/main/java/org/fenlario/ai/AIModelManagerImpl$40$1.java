/*
 * Completion given to a backend restart call; it forwards the outcome to a workflow step. Success
 * advances the trigger, and failure fails it with the same ErrorCode. Each public callback first
 * runs SetThreadContextAspect before advice. It then goes through AsyncBackupAspect around advice
 * (closure 3 or 7), whose body applies CompletionSingleCallAspect around advice (closure 1 or 5).
 * Only that innermost closure reaches the body that touches the trigger.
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

class AIModelManagerImpl$40$1 extends Completion {

    AIModelManagerImpl$40 outer;
    /**
     * The enclosing flow step's trigger. AIModelManagerImpl$40 also passes it as the AsyncBackup
     * argument.
     */
    private final FlowTrigger trigger;

    AIModelManagerImpl$40$1(AIModelManagerImpl$40 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = outer;
        this.trigger = trigger;
        // Runs the HasThreadContextAspect after advice at construction, before either callback can
        // run.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$40$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$40$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    // actual success body, reached through the aspect closures
    static final void success_aroundBody0(AIModelManagerImpl$40$1 self) {
        // Innermost success step: it has no result to carry, so it only moves the flow on.
        self.trigger.next();
    }

    static final void success_aroundBody2(AIModelManagerImpl$40$1 self) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$40$1$AjcClosure1(new Object[]{self}));
    }

    // actual fail body, reached through the aspect closures
    static final void fail_aroundBody4(AIModelManagerImpl$40$1 self, ErrorCode errorCode) {
        // The ErrorCode is passed through unchanged, so the flow fails with the backend's own
        // error.
        self.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$40$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$40$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
