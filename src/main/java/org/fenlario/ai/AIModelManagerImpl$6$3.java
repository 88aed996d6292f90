/*
 * Runs once when the loop over tasks finishes. It attaches the collected results to the event,
 * publishes it on the outer manager's bus, and then releases the sync task chain.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.APIDeleteModelEvaluationTasksEvent;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$6$3 extends WhileDoneCompletion {
    final /* synthetic */ AIModelManagerImpl$6 this$1;
    private final /* synthetic */ APIDeleteModelEvaluationTasksEvent val$event;
    private final /* synthetic */ List val$results;
    private final /* synthetic */ SyncTaskChain val$chain;

    AIModelManagerImpl$6$3(AIModelManagerImpl$6 outer, AsyncBackup asyncBackup, AsyncBackup[] asyncBackupArray,
                           APIDeleteModelEvaluationTasksEvent aPIDeleteModelEvaluationTasksEvent, List list, SyncTaskChain syncTaskChain) {
        super(asyncBackup, asyncBackupArray);
        this.this$1 = outer;
        this.val$event = aPIDeleteModelEvaluationTasksEvent;
        this.val$results = list;
        this.val$chain = syncTaskChain;
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        this.val$event.setResults(this.val$results);
        this.this$1.this$0.bus.publish(this.val$event);
        // This comes after publish, so the chain moves to its next task only once the event is
        // out.
        this.val$chain.next();
    }
}
