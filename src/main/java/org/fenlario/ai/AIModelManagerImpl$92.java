/*
 * Final step of a batch dataset delete. When the surrounding loop reports done, it attaches the
 * collected per-item results to the APIDeleteDatasetsEvent and publishes that event on the outer
 * manager's bus. done() runs its body through AsyncBackupAspect's around advice, using
 * AjcClosure1.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.APIDeleteDatasetsEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

// org.fenlario.ai.AIModelManagerImpl
/* class org.fenlario.ai.AIModelManagerImpl$92 */
class AIModelManagerImpl$92 extends WhileDoneCompletion {
    final AIModelManagerImpl this$0;
    final private APIDeleteDatasetsEvent val$event;

    /**
     * Same list that the per-item completions append to; it is read only when done() runs.
     */
    final private List val$results;

    AIModelManagerImpl$92(AIModelManagerImpl impl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, APIDeleteDatasetsEvent event, List list) {
        super(asyncBackup, asyncBackups);
        this.this$0 = impl;
        this.val$event = event;
        this.val$results = list;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override // org.fenlario.header.core.WhileDoneCompletion
    public void done(ErrorCodeList errorCodeList) {
        // The ErrorCodeList travels in slot 1 of the closure's array so that the body receives it
        // if the advice proceeds.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$92$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    final static void done_aroundBody0(AIModelManagerImpl$92 self, ErrorCodeList errorCodeList) {
        // Results must be attached before publish, because the published event is what carries
        // them to whoever receives it.
        self.val$event.setResults(self.val$results);
        self.this$0.bus.publish(self.val$event);
    }
}
