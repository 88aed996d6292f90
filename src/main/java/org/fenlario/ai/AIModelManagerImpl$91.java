/*
 * Records the outcome of one item in a batch and reports it to a shared loop. The result is
 * written into a BatchOperationResult, the result is added to a list shared with the caller, and
 * the WhileCompletion is told the item is finished. Each public entry point first runs the
 * thread-context before advice and then hands a closure to AsyncBackupAspect. If that advice
 * proceeds, the closure calls aroundBody2 or aroundBody6, which wrap the real body (aroundBody0 or
 * aroundBody4) in CompletionSingleCallAspect's around advice.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIBatchRequest;

/* class org.fenlario.ai.AIModelManagerImpl$91 */
class AIModelManagerImpl$91 extends Completion {
    final AIModelManagerImpl this$0;
    /**
     * Per-item result; the same instance is filled in and added to val$results on both the success
     * and the failure path.
     */
    final private APIBatchRequest.BatchOperationResult val$result;

    /**
     * List shared with the enclosing code. Each completion appends to it, so entries appear in the
     * order completions run.
     */
    final private List val$results;

    final private WhileCompletion val$whileCompletion;

    AIModelManagerImpl$91(AIModelManagerImpl impl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, APIBatchRequest.BatchOperationResult batchOperationResult, List list, WhileCompletion whileCompletion) {
        super(asyncBackup, asyncBackups);
        this.this$0 = impl;
        this.val$result = batchOperationResult;
        this.val$results = list;
        this.val$whileCompletion = whileCompletion;
        // HasThreadContextAspect's after advice runs only after every field has been assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override // org.fenlario.header.core.Completion
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        // AjcClosure3 leads to success_aroundBody2, so the single-call guard runs inside the
        // AsyncBackupAspect advice.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$91$AjcClosure3(new Object[]{this}));
    }

    final static void success_aroundBody0(AIModelManagerImpl$91 self) {
        self.val$result.setSuccess(true);
        self.val$results.add(self.val$result);
        // done() comes last, so the loop counts this item only after its result is already in the
        // list.
        self.val$whileCompletion.done();
    }

    // guards the success body so the completion is only called once
    final static void success_aroundBody2(AIModelManagerImpl$91 self) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$91$AjcClosure1(new Object[]{self}));
    }

    @Override // org.fenlario.header.core.Completion
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$91$AjcClosure7(new Object[]{this, errorCode}));
    }

    final static void fail_aroundBody4(AIModelManagerImpl$91 self, ErrorCode errorCode) {
        self.val$result.setSuccess(false);
        self.val$result.setError(errorCode);
        self.val$results.add(self.val$result);
        // The error goes to both the result and the WhileCompletion. Only the done() call that
        // follows marks the item as finished.
        self.val$whileCompletion.addError(errorCode);
        self.val$whileCompletion.done();
    }

    // guards the failure body so the completion is only called once
    final static void fail_aroundBody6(AIModelManagerImpl$91 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$91$AjcClosure5(new Object[]{self, errorCode}));
    }
}
