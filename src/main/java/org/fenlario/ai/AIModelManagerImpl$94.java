/*
 * Final step of a batch model delete. When the surrounding loop reports done, it puts the
 * collected per-item results on the APIDeleteModelsEvent and publishes that event on the outer
 * manager's bus. The body runs only through AsyncBackupAspect's around advice, which is reached
 * via AjcClosure1.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.APIDeleteModelsEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

// org.fenlario.ai.AIModelManagerImpl
/* class org.fenlario.ai.AIModelManagerImpl$94 */
class AIModelManagerImpl$94 extends WhileDoneCompletion {
    final AIModelManagerImpl this$0;
    final private APIDeleteModelsEvent val$event;

    /**
     * List filled by the per-item completions; it becomes the event's results when done() runs.
     */
    final private List val$results;

    AIModelManagerImpl$94(AIModelManagerImpl impl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, APIDeleteModelsEvent event, List list) {
        super(asyncBackup, asyncBackups);
        this.this$0 = impl;
        this.val$event = event;
        this.val$results = list;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override // org.fenlario.header.core.WhileDoneCompletion
    public void done(ErrorCodeList errorCodeList) {
        // The ErrorCodeList is stored in slot 1 of the closure array so that the body receives it
        // if the advice proceeds.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$94$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    final static void done_aroundBody0(AIModelManagerImpl$94 self, ErrorCodeList errorCodeList) {
        // setResults must precede publish, because the event is sent on the next line.
        self.val$event.setResults(self.val$results);
        self.this$0.bus.publish(self.val$event);
    }
}
