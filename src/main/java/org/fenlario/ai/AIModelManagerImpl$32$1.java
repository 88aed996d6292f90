/*
 * Completion that records whether a model service instance passed a readiness check. Success logs
 * and sets element 0 of the Boolean array to true. Failure only logs the instance's internal URL
 * and leaves the element as it was, so a failed check means "not ready yet" rather than an error.
 * The array comes from the creator, so the creator sees the write after this asynchronous callback
 * runs. Both callbacks pass through thread-context setup and the backup and single-call around
 * advices before reaching their static bodies.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$32$1 extends Completion {

    final AIModelManagerImpl$32 flow;
    /**
     * One-element array shared with the creator; element 0 is the readiness flag and is written
     * only on success.
     */
    private final Boolean[] readyInstance;
    /**
     * Used only to put the internal URL into the not-ready log line.
     */
    private final ModelServiceInstanceInventory modelServiceInstance;

    AIModelManagerImpl$32$1(AIModelManagerImpl$32 owner, AsyncBackup backup, AsyncBackup[] backups, Boolean[] ready, ModelServiceInstanceInventory inventory) {
        super(backup, backups);
        flow = owner;
        readyInstance = ready;
        modelServiceInstance = inventory;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[1];
        os[0] = this;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$32$1$AjcClosure3(os));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        // fail_aroundBody4 never reads the error code; it only rides along in slot 1 of the
        // closure state.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$32$1$AjcClosure7(os));
    }

    // bodies below are invoked through the AjcClosure classes
    static final void success_aroundBody0(AIModelManagerImpl$32$1 self) {
        AIModelManagerImpl.logger.info("service instance is ready");
        // Writes through the shared array, so the creator sees true once this runs; nothing here
        // ever sets the flag back to false.
        self.readyInstance[0] = true;
    }

    static final void success_aroundBody2(AIModelManagerImpl$32$1 self) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[1];
        os[0] = self;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new AIModelManagerImpl$32$1$AjcClosure1(os));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$32$1 self, ErrorCode errorCode) {
        // errorCode is ignored and no flag changes, so this log line is the only trace of a failed
        // check.
        AIModelManagerImpl.logger.info(String.format("service instance: %s is not ready, waiting for service ready", self.modelServiceInstance.getInternalUrl()));
    }

    static final void fail_aroundBody6(AIModelManagerImpl$32$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = self;
        os[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new AIModelManagerImpl$32$1$AjcClosure5(os));
    }
}
