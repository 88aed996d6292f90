/*
 * Completion callback that ends a delete-model-service-instance-group API call by publishing one
 * event on the manager's bus. On success the event is published as is. On failure the error code
 * is stored on the same event first, so listeners tell the outcomes apart by whether an error is
 * present. Both entry points set the thread context and then hand a closure to the async-backup
 * around advice. The aroundBody2 and aroundBody6 bodies wrap the call once more in the single-call
 * aspect's around advice.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$61 extends Completion {
    final AIModelManagerImpl manager;
    /**
     * This is the same event object on both paths, so the failure path changes it in place before
     * publishing it.
     */
    private final APIDeleteModelServiceInstanceGroupEvent event;

    AIModelManagerImpl$61(AIModelManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, APIDeleteModelServiceInstanceGroupEvent event) {
        super(backup, backups);
        this.manager = manager;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the body runs through the async-backup and single-call aspects
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[1];
        // Slot 0 holds this callback because the static bodies take it as their self argument
        // instead of using a receiver.
        os[0] = this;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$61$AjcClosure3(os));
    }

    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        // Slot 1 holds the error code; the array layout must match what the failure closures read
        // back.
        os[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$61$AjcClosure7(os));
    }

    static final void success_aroundBody0(AIModelManagerImpl$61 self) {
        // Success publishes the event untouched, with no error set.
        self.manager.bus.publish(self.event);
    }

    static final void success_aroundBody2(AIModelManagerImpl$61 self) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[1];
        os[0] = self;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$61$AjcClosure1(os));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$61 self, ErrorCode errorCode) {
        // The error is set before publishing; swapping these two lines would send listeners an
        // event with no error.
        self.event.setError(errorCode);
        self.manager.bus.publish(self.event);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$61 self, ErrorCode errorCode) {
        // This mirrors success_aroundBody2 but uses the failure advice and carries the error code
        // as well.
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = self;
        os[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$61$AjcClosure5(os));
    }
}
