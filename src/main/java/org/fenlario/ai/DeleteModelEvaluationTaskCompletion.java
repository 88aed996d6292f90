/*
 * Publishes the APIDeleteModelEvaluationTaskEvent, setting the error code first on failure, then
 * calls next on the SyncTaskChain; both paths end with next. Unlike the other completions here, it
 * calls no aspects. It reaches the bus through its owner callback's manager.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteModelEvaluationTaskEvent;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class DeleteModelEvaluationTaskCompletion extends Completion {
    /**
     * Used only to reach owner.manager.bus.
     */
    final DeleteModelEvaluationTaskCallBack owner;
    private final APIDeleteModelEvaluationTaskEvent event;
    private final SyncTaskChain chain;

    DeleteModelEvaluationTaskCompletion(
            DeleteModelEvaluationTaskCallBack owner,
            AsyncBackup __ast_BACKUP,
            AsyncBackup[] __ast_DEPENDS,
            APIDeleteModelEvaluationTaskEvent event,
            SyncTaskChain chain
    ) {
        super(__ast_BACKUP, __ast_DEPENDS);
        this.owner = owner;
        this.event = event;
        this.chain = chain;
    }

    @Override
    public void success() {
        owner.manager.bus.publish(event);
        chain.next();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        event.setError(errorCode);
        owner.manager.bus.publish(event);
        chain.next();
    }
}
