/*
 * Per-task completion within a batch delete of model evaluation tasks. When one task finishes, it
 * records that task's BatchOperationResult in the shared results list and reports the item as done
 * to the WhileCompletion. success and fail each pass through three layers before reaching their
 * bodies: the thread-context aspect, then the AsyncBackup aspect, then the single-call aspect,
 * chained through the AjcClosure classes. Both paths add the result and call done, so every task
 * adds one entry whatever its outcome.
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

class AIModelManagerImpl$49$1 extends Completion {
    final AIModelManagerImpl$49 outer;
    /**
     * Result object for this one task. It is filled in and added to the list on completion.
     */
    private final APIBatchRequest.BatchOperationResult result;
    private final String taskUuid;
    /**
     * List shared by all task completions of the batch. Each completion appends its own result to
     * it.
     */
    private final List results;
    /**
     * done is called from both success and fail, so the batch loop counts this task as finished
     * either way.
     */
    private final WhileCompletion whileCompletion;

    AIModelManagerImpl$49$1(AIModelManagerImpl$49 outer, AsyncBackup core, AsyncBackup[] chainTasks, APIBatchRequest.BatchOperationResult batchOperationResult, String str, List list, WhileCompletion whileCompletion) {
        super(core, chainTasks);
        this.outer = outer;
        this.result = batchOperationResult;
        this.taskUuid = str;
        this.results = list;
        this.whileCompletion = whileCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Wraps the guarded success path (closure 3, which leads to success_aroundBody2) in the
        // AsyncBackup aspect.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$49$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Wraps the guarded fail path (closure 7, which leads to fail_aroundBody6) in the
        // AsyncBackup aspect, carrying the error code in the closure state.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$49$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    // body of success, invoked through the single-call aspect
    static final void success_aroundBody0(AIModelManagerImpl$49$1 completion) {
        // Tags the result with the task uuid, so each entry in the list identifies the task it
        // describes.
        completion.result.setUuid(completion.taskUuid);
        completion.results.add(completion.result);
        // Called last, so the list already holds this task's entry when the batch counts the task
        // as finished.
        completion.whileCompletion.done();
    }

    // guards success so it runs at most once
    static final void success_aroundBody2(AIModelManagerImpl$49$1 completion) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        // The success body is reached through closure 1 only if the single-call aspect proceeds.
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new AIModelManagerImpl$49$1$AjcClosure1(new Object[]{completion}));
    }

    // body of fail, invoked through the single-call aspect
    static final void fail_aroundBody4(AIModelManagerImpl$49$1 completion, ErrorCode errorCode) {
        // A failed task still adds its result and calls done(), so one failure does not stop the
        // batch from finishing. The failed result carries the task uuid and the error.
        completion.result.setUuid(completion.taskUuid);
        completion.result.setError(errorCode);
        completion.results.add(completion.result);
        completion.whileCompletion.done();
    }

    // guards fail so it runs at most once
    static final void fail_aroundBody6(AIModelManagerImpl$49$1 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        // The fail body is reached through closure 5 only if the single-call aspect proceeds.
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new AIModelManagerImpl$49$1$AjcClosure5(new Object[]{completion, errorCode}));
    }
}
