/*
 * Completion for one item of a batch operation, with the same behaviour as AIModelManagerImpl$91.
 * Success marks the shared BatchOperationResult as successful, and failure marks it failed and
 * stores the ErrorCode. Either way the result is appended to the caller's list and the
 * WhileCompletion is told the item is done. Calls flow from success() or fail(), through the
 * thread-context before advice, into AsyncBackupAspect, then the aroundBody2 or aroundBody6 guard
 * step, and finally the aroundBody0 or aroundBody4 body.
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

/* class org.fenlario.ai.AIModelManagerImpl$93 */
class AIModelManagerImpl$93 extends Completion {
    final AIModelManagerImpl this$0;
    /**
     * Result object for this single item; both bodies write to it before adding it to val$results.
     */
    final private APIBatchRequest.BatchOperationResult val$result;

    /**
     * List shared across all item completions of one batch; the enclosing code reads it once the
     * loop is done.
     */
    final private List val$results;

    /**
     * Loop coordinator; on failure it receives the error through addError before each done() call.
     */
    final private WhileCompletion val$whileCompletion;

    AIModelManagerImpl$93(AIModelManagerImpl impl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, APIBatchRequest.BatchOperationResult batchOperationResult, List list, WhileCompletion whileCompletion) {
        super(asyncBackup, asyncBackups);
        this.this$0 = impl;
        this.val$result = batchOperationResult;
        this.val$results = list;
        this.val$whileCompletion = whileCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override // org.fenlario.header.core.Completion
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        // The closure array holds only this, because success carries no argument.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$93$AjcClosure3(new Object[]{this}));
    }

    final static void success_aroundBody0(AIModelManagerImpl$93 self) {
        self.val$result.setSuccess(true);
        self.val$results.add(self.val$result);
        // Calling done() after the add means a loop that finishes on this item already sees its
        // result.
        self.val$whileCompletion.done();
    }

    // guards the success body so the completion is only called once
    final static void success_aroundBody2(AIModelManagerImpl$93 self) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$93$AjcClosure1(new Object[]{self}));
    }

    @Override // org.fenlario.header.core.Completion
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        // The ErrorCode is placed in slot 1 of the closure array, which is where AjcClosure7 reads
        // it back.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$93$AjcClosure7(new Object[]{this, errorCode}));
    }

    final static void fail_aroundBody4(AIModelManagerImpl$93 self, ErrorCode errorCode) {
        self.val$result.setSuccess(false);
        self.val$result.setError(errorCode);
        self.val$results.add(self.val$result);
        // addError comes before done(), so the loop has the error by the time it counts this item
        // as finished.
        self.val$whileCompletion.addError(errorCode);
        self.val$whileCompletion.done();
    }

    // guards the failure body so the completion is only called once
    final static void fail_aroundBody6(AIModelManagerImpl$93 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$93$AjcClosure5(new Object[]{self, errorCode}));
    }
}
