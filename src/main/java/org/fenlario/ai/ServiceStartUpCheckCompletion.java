/*
 * Readiness-probe completion used by WaitForServiceStartUpFlow: success sets readyInstance[0] to
 * true, and failure only logs the instance's internal URL. Each callback first sets the thread
 * context, then runs through two nested around advices. The async-backup advice runs a Wrap
 * closure, which calls successSingleCall or failSingleCall. These run the single-call advice with
 * an inner closure that finally calls successBody or failBody.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class ServiceStartUpCheckCompletion extends Completion {
    /**
     * Shared with the flow, which reads index 0 right after each isAlive call.
     */
    private final Boolean[] readyInstance;

    private final ModelServiceInstanceInventory modelServiceInstance;

    ServiceStartUpCheckCompletion(WaitForServiceStartUpFlow o, org.fenlario.header.core.AsyncBackup backup,
            org.fenlario.header.core.AsyncBackup[] backups, java.lang.Boolean[] boolsarg,
            org.fenlario.ai.entity.ModelServiceInstanceInventory inventoryarg) {
        super(backup, backups);
        this.readyInstance=boolsarg;
        this.modelServiceInstance=inventoryarg;
        // Runs after the fields are set, so the thread-context after-advice sees a complete
        // object.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        // async-backup aspect wraps the single-call aspect, which wraps the actual body
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = this;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new ServiceStartUpSuccessWrapClosure(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        // async-backup aspect wraps the single-call aspect, which wraps the actual body
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Index 1 carries the error code through both layers; ServiceStartUpFailWrapClosure and
        // ServiceStartUpFailClosure each read state[1].
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new ServiceStartUpFailWrapClosure(args));
    }

    /**
     * Innermost success step, and the only place this class sets the ready flag.
     */
    static final void successBody(ServiceStartUpCheckCompletion completion) {
        AIModelManagerImpl.logger.info("service instance is ready");
        completion.readyInstance[0] = true;
    }

    /**
     * Middle success step: it runs the single-call around advice with a
     * ServiceStartUpSuccessClosure, whose run calls successBody.
     */
    static final void successSingleCall(ServiceStartUpCheckCompletion completion) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = completion;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new ServiceStartUpSuccessClosure(args));
    }

    /**
     * Innermost fail step. A failed probe counts as not ready yet, so the flag is left as it is
     * and only a log line is written.
     */
    static final void failBody(ServiceStartUpCheckCompletion completion, ErrorCode errorCode) {
        AIModelManagerImpl.logger.info(String.format("service instance: %s is not ready, waiting for service ready",
                completion.modelServiceInstance.getInternalUrl()));
    }

    /**
     * Middle fail step, built the same way as successSingleCall but with the error code at index 1
     * for ServiceStartUpFailClosure.
     */
    static final void failSingleCall(ServiceStartUpCheckCompletion completion, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = completion;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new ServiceStartUpFailClosure(args));
    }
}
