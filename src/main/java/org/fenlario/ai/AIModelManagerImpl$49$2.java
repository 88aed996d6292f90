/*
 * Batch-end completion for deleting model evaluation tasks. When done is called, it publishes the
 * delete event carrying the per-task results collected in the shared list, then advances the sync
 * task chain. done runs inside the AsyncBackup aspect through AIModelManagerImpl$49$2$AjcClosure1.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.APIDeleteModelEvaluationTasksEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$49$2 extends WhileDoneCompletion {
    final AIModelManagerImpl$49 outer;
    private final APIDeleteModelEvaluationTasksEvent event;
    /**
     * The same list that each per-task completion in AIModelManagerImpl$49$1 appends to.
     */
    private final List results;
    private final SyncTaskChain chain;

    AIModelManagerImpl$49$2(AIModelManagerImpl$49 outer, AsyncBackup core, AsyncBackup[] chainTasks, APIDeleteModelEvaluationTasksEvent aPIDeleteModelEvaluationTasksEvent, List list, SyncTaskChain syncTaskChain) {
        super(core, chainTasks);
        this.outer = outer;
        this.event = aPIDeleteModelEvaluationTasksEvent;
        this.results = list;
        this.chain = syncTaskChain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new AIModelManagerImpl$49$2$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    // body of done, invoked through the AsyncBackup aspect
    static final void done_aroundBody0(AIModelManagerImpl$49$2 completion, ErrorCodeList errorCodeList) {
        // The body never reads errorCodeList. Per-task errors travel inside the results, set by
        // AIModelManagerImpl$49$1.fail_aroundBody4.
        completion.event.setResults(completion.results);
        completion.outer.outer.bus.publish(completion.event);
        // Advances the chain only after the event is published.
        completion.chain.next();
    }
}
