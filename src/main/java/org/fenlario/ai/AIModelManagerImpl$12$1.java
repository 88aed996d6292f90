/*
 * Both callbacks take the same path. SetThreadContextAspect runs first, then AsyncBackupAspect
 * wraps a closure that calls the matching ...Once method. That method wraps a second closure in
 * CompletionSingleCallAspect before the static body runs. The flow's bundle and trigger come from
 * the add-model flow step, and only the static bodies touch them.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

/**
 * Feeds the result of doAddModel back into the flow. It copies the returned bundle into
 * this flow's bundle, then advances or fails the trigger.
 */
class AIModelManagerImpl$12$1 extends ReturnValueCompletion<AIModelManagerImpl.ModelBundle> {
    final AIModelManagerImpl$12 flow;
    private final AIModelManagerImpl.ModelBundle bundle;
    /**
     * The flow step's trigger; it is also the AsyncBackup given to super, so the async-backup
     * advice and next/fail act on the same object.
     */
    private final FlowTrigger trigger;

    AIModelManagerImpl$12$1(AIModelManagerImpl$12 flow, AsyncBackup t, AsyncBackup[] ts, AIModelManagerImpl.ModelBundle bundle, FlowTrigger trigger) {
        super(t, ts);
        this.flow = flow;
        this.bundle = bundle;
        this.trigger = trigger;
        // Runs the HasThreadContextAspect after-advice once the fields are set, ahead of any
        // callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(AIModelManagerImpl.ModelBundle returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new AIModelManagerImpl$12$1$PourBundleOnceClosure(new Object[]{this, returnValue}));
    }

    static final void pourBundle(AIModelManagerImpl$12$1 self,
        AIModelManagerImpl.ModelBundle returnValue) {
        // The pour has to come before next(): the following step reads model and pipelineTag from
        // the flow's bundle, not from the returned one.
        returnValue.pourTo(self.bundle);
        self.trigger.next();
    }

    static final void pourBundleOnce(AIModelManagerImpl$12$1 self,
        AIModelManagerImpl.ModelBundle returnValue) {
        // Reached from success through PourBundleOnceClosure; it wraps pourBundle in the
        // single-call guard.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new AIModelManagerImpl$12$1$PourBundleClosure(new Object[]{self, returnValue}));
    }

    static final void failTrigger(AIModelManagerImpl$12$1 self,
        ErrorCode errorCode) {
        // The error code goes to the trigger unchanged, and the bundle is left untouched.
        self.trigger.fail(errorCode);
    }

    static final void failTriggerOnce(AIModelManagerImpl$12$1 self,
        ErrorCode errorCode) {
        // Reached from fail through FailTriggerOnceClosure; it wraps failTrigger in the same
        // single-call guard as the success path.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new AIModelManagerImpl$12$1$FailTriggerClosure(new Object[]{self, errorCode}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new AIModelManagerImpl$12$1$FailTriggerOnceClosure(new Object[]{this, errorCode}));
    }
}
