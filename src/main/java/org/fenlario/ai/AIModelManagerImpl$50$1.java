/*
 * Completion for a single evaluation-task deletion. On success, control runs through
 * thread-context advice, async-backup advice (Closure3), and CompletionSingleCallAspect advice
 * (Closure1), then publishes the event. Failure takes the same layers through Closure7 and
 * Closure5, and records the error on the event first. Both paths end with chain.next, so the queue
 * for this task's signature moves on whichever way the deletion ended.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteModelEvaluationTaskEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$50$1 extends Completion {
    final AIModelManagerImpl$50 this$1;
    private final APIDeleteModelEvaluationTaskEvent val$event;
    private final SyncTaskChain val$chain;

    /**
     * The caller passes its chain as backup as well as chain, so the backup advice is tied to the
     * running chain task.
     */
    AIModelManagerImpl$50$1(AIModelManagerImpl$50 task, AsyncBackup backup, AsyncBackup[] backups, APIDeleteModelEvaluationTaskEvent event, SyncTaskChain chain) {
        super(backup, backups);
        this.this$1 = task;
        this.val$event = event;
        this.val$chain = chain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$50$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$50$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(AIModelManagerImpl$50$1 completion) {
        // Publishing comes before next, so the event goes out before any later task on the same
        // signature starts.
        completion.this$1.this$0.bus.publish(completion.val$event);
        completion.val$chain.next();
    }

    static final void success_aroundBody2(AIModelManagerImpl$50$1 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion, new AIModelManagerImpl$50$1$AjcClosure1(new Object[]{completion}));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$50$1 completion, ErrorCode errorCode) {
        // The error is set before publishing, so the event that goes out carries the failure.
        // Without it the caller would see success.
        completion.val$event.setError(errorCode);
        completion.this$1.this$0.bus.publish(completion.val$event);
        // Also called on failure. Skipping it here would leave later tasks with the same signature
        // waiting.
        completion.val$chain.next();
    }

    static final void fail_aroundBody6(AIModelManagerImpl$50$1 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion, new AIModelManagerImpl$50$1$AjcClosure5(new Object[]{completion, errorCode}));
    }
}
