/*
 * Reports how cancelling one evaluation task on one service instance went, back to that instance's
 * step in the loop. Success marks the step done. Failure first records the error code on the
 * loop's completion and then marks the step done, so the loop still gets `done()` on both paths
 * and the error travels with it. Each public callback first runs the thread-context before advice
 * and then sends its body through `AsyncBackupAspect` around advice, which is handed a closure.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$51$1 extends Completion {
    final AIModelManagerImpl$51 outer;
    /**
     * Per-instance completion handed in by the `While` loop in `AIModelManagerImpl$51`; both
     * callbacks end by calling its `done()`.
     */
    private final WhileCompletion whileCompletion;

    AIModelManagerImpl$51$1(final AIModelManagerImpl$51 outer, final AsyncBackup __ref, final AsyncBackup[] refs,
            final WhileCompletion whileCompletion) {
        super(__ref, refs);
        this.outer = outer;
        this.whileCompletion = whileCompletion;
        // Runs the thread-context aspect's after advice on the finished object, as every callback
        // class here does at the end of its constructor.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        // The success body is not called directly: `AsyncBackupAspect` gets this object and a
        // closure holding it, and that closure is what leads on toward the body.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$51$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(final ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$51$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    /**
     * Innermost success body, reached only after both the backup advice and the single-call advice
     * have let the call through.
     */
    static final void success_aroundBody0(final AIModelManagerImpl$51$1 self) {
        self.whileCompletion.done();
    }

    // makes sure the completion is called only once
    static final void success_aroundBody2(final AIModelManagerImpl$51$1 self) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new AIModelManagerImpl$51$1$AjcClosure1(new Object[]{self}));
    }

    static final void fail_aroundBody4(final AIModelManagerImpl$51$1 self, final ErrorCode errorCode) {
        // The error is added before `done()` so the loop's final error list, which
        // `AIModelManagerImpl$51$2` inspects, includes this instance's failure.
        self.whileCompletion.addError(errorCode);
        self.whileCompletion.done();
    }

    static final void fail_aroundBody6(final AIModelManagerImpl$51$1 self, final ErrorCode errorCode) {
        // Failure counterpart of the single-call wrapper: the closure carries both `self` and the
        // error code, so the innermost fail body gets both.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new AIModelManagerImpl$51$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
