/*
 * Deletes one model evaluation task inside a chain queue. run passes through thread-context,
 * async-backup and log-safe advice into run_aroundBody0. That body creates the reply event and
 * asks the manager, through access$19, to delete. The completion AIModelManagerImpl$50$1 publishes
 * the event and releases the chain on both success and failure.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteModelEvaluationTaskEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

// Deletes a single model evaluation task in a queue keyed by the task uuid
class AIModelManagerImpl$50 extends ChainTask {
    final AIModelManagerImpl this$0;
    private final APIDeleteModelEvaluationTaskMsg val$msg;

    AIModelManagerImpl$50(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, APIDeleteModelEvaluationTaskMsg msg) {
        super(backup, backups);
        this.this$0 = impl;
        this.val$msg = msg;
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }

    public void run(SyncTaskChain chain) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this, new AIModelManagerImpl$50$AjcClosure3(new Object[]{this, chain}));
    }

    public String getSyncSignature() {
        // The key includes the task uuid. A uuid abc gives model-evaluation-task-abc, so deletions
        // of the same task queue one after another while different tasks get separate queues.
        return String.format("model-evaluation-task-%s", new Object[]{this.val$msg.getUuid()});
    }

    public String getName() {
        return String.format("model-evaluation-task-%s", new Object[]{this.val$msg.getUuid()});
    }

    static final void run_aroundBody0(AIModelManagerImpl$50 task, SyncTaskChain chain) {
        // The event is built from the message id, so the published event answers this request.
        APIDeleteModelEvaluationTaskEvent event = new APIDeleteModelEvaluationTaskEvent(task.val$msg.getId());
        // The chain goes in both as backup and as the completion's chain. The completion calls
        // next, so this method does not.
        AIModelManagerImpl.access$19(task.this$0, task.val$msg, new AIModelManagerImpl$50$1(task, chain, new AsyncBackup[0], event, chain));
    }

    static final void run_aroundBody2(AIModelManagerImpl$50 task, SyncTaskChain chain) {
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task, new AIModelManagerImpl$50$AjcClosure1(new Object[]{task, chain}));
    }
}
