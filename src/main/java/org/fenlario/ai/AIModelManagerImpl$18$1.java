/*
 * Completion for the delete-instances flow step. On success it appends the returned
 * ModelInstanceBundle list to the list it shares with the step, then advances the flow; on failure
 * it fails the flow with the given ErrorCode. success() and fail() each apply
 * SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice on one closure.
 * That closure's body adds CompletionSingleCallAspect's around advice on a second closure, which
 * holds the real work. instanceBundles is the same list object that AIModelManagerImpl$18 holds,
 * so whoever holds that list sees the appended bundles.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$18$1 extends ReturnValueCompletion<List<AIModelManagerImpl.ModelInstanceBundle>> {
    @Override
    public void success(List<AIModelManagerImpl.ModelInstanceBundle> returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new AIModelManagerImpl$18$1$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new AIModelManagerImpl$18$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    // body of success(), run inside the single-call around advice
    static final void success_aroundBody0(AIModelManagerImpl$18$1 self, List returnValue) {
        // Bundles are added before trigger.next(), so the shared list already includes them when
        // the flow moves on; an empty returnValue leaves the list unchanged.
        self.instanceBundles.addAll(returnValue);
        self.trigger.next();
    }

    // wraps the body of success() in the single-call around advice
    static final void success_aroundBody2(AIModelManagerImpl$18$1 self, List returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new AIModelManagerImpl$18$1$AjcClosure1(new Object[]{self, returnValue}));
    }

    // body of fail(), run inside the single-call around advice
    static final void fail_aroundBody4(AIModelManagerImpl$18$1 self, ErrorCode errorCode) {
        // On failure nothing is added to the shared list and next() is not called.
        self.trigger.fail(errorCode);
    }

    // wraps the body of fail() in the single-call around advice
    static final void fail_aroundBody6(AIModelManagerImpl$18$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new AIModelManagerImpl$18$1$AjcClosure5(new Object[]{self, errorCode}));
    }

    final private AIModelManagerImpl$18 flow;
    final private FlowTrigger trigger;
    final private List instanceBundles;

    AIModelManagerImpl$18$1(AIModelManagerImpl$18 flow, AsyncBackup arg0, AsyncBackup[] arg1, List instanceBundles, FlowTrigger trigger) {
        super(arg0, arg1);
        this.flow = flow;
        this.instanceBundles = instanceBundles;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
}
