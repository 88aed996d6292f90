/*
 * Completion for deleting a single model. On success it publishes the APIDeleteModelEvent on the
 * outer manager's bus, and on failure it stores the ErrorCode on that event before publishing it.
 * Both entry points run the thread-context before advice, then pass a closure to
 * AsyncBackupAspect. If that advice proceeds, the closure enters CompletionSingleCallAspect's
 * guard, whose own closure runs the publishing body.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteModelEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

// org.fenlario.ai.AIModelManagerImpl
/* class org.fenlario.ai.AIModelManagerImpl$95 */
class AIModelManagerImpl$95 extends Completion {
    final AIModelManagerImpl this$0;
    /**
     * Reply event for the caller. Each body publishes it, and only the failure body sets an error
     * on it first.
     */
    final private APIDeleteModelEvent val$event;

    AIModelManagerImpl$95(AIModelManagerImpl impl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, APIDeleteModelEvent event) {
        super(asyncBackup, asyncBackups);
        this.this$0 = impl;
        this.val$event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override // org.fenlario.header.core.Completion
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        // AjcClosure3 leads to success_aroundBody2, which places the single-call guard inside the
        // AsyncBackupAspect advice.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$95$AjcClosure3(new Object[]{this}));
    }

    final static void success_aroundBody0(AIModelManagerImpl$95 self) {
        // No result or error is set here, so the event goes out exactly as the enclosing code
        // built it.
        self.this$0.bus.publish(self.val$event);
    }

    // guards the success body so the completion is only called once
    final static void success_aroundBody2(AIModelManagerImpl$95 self) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$95$AjcClosure1(new Object[]{self}));
    }

    @Override // org.fenlario.header.core.Completion
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$95$AjcClosure7(new Object[]{this, errorCode}));
    }

    final static void fail_aroundBody4(AIModelManagerImpl$95 self, ErrorCode errorCode) {
        // The error must be set before the next line hands the event to the bus, so that the
        // published event carries it.
        self.val$event.setError(errorCode);
        self.this$0.bus.publish(self.val$event);
    }

    // guards the failure body so the completion is only called once
    final static void fail_aroundBody6(AIModelManagerImpl$95 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$95$AjcClosure5(new Object[]{self, errorCode}));
    }
}
