/*
 * Completion that logs whether setting up a proxy to a model center succeeded after the proxy was
 * added. Each of success and fail first restores the thread context, then nests two around
 * advices: the async-backup aspect runs a closure that enters success_aroundBody2 or
 * fail_aroundBody6. That method hands a second closure to the completion-single-call aspect, and
 * only that inner closure reaches the logging body. Neither outcome changes any state; both only
 * write a debug line naming the model center uuid.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$71 extends Completion {
    final AIModelManagerImpl aiModelManager;
    private final ModelCenterVO mc;

    AIModelManagerImpl$71(AIModelManagerImpl aiModelManager, AsyncBackup backup, AsyncBackup[] backups, ModelCenterVO mc) {
        super(backup, backups);
        this.aiModelManager = aiModelManager;
        this.mc = mc;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = this;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$71$AjcClosure3(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        // The error code must sit in slot 1 because the fail closures read it from state[1] of
        // this array.
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$71$AjcClosure7(args));
    }

    static final void success_aroundBody0(AIModelManagerImpl$71 completion) {
        AIModelManagerImpl.logger.debug(String.format("successfully setup proxy to model center[uuid: %s] after proxy added", completion.mc.getUuid()));
    }

    static final void success_aroundBody2(AIModelManagerImpl$71 completion) {
        // Control reaches success_aroundBody0 only through this aspect's around advice, by way of
        // closure 1, so the aspect sits between the backup layer and the log line.
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = completion;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new AIModelManagerImpl$71$AjcClosure1(args));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$71 completion, ErrorCode errorCode) {
        // The error code is formatted with %s, so its toString text ends up in the log line.
        AIModelManagerImpl.logger.debug(String.format("failed setup proxy to model center[uuid: %s] after proxy added, because %s", completion.mc.getUuid(), errorCode));
    }

    static final void fail_aroundBody6(AIModelManagerImpl$71 completion, ErrorCode errorCode) {
        // Same nesting as success: the single-call aspect wraps closure 5, and only that closure
        // calls fail_aroundBody4.
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = completion;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new AIModelManagerImpl$71$AjcClosure5(args));
    }
}
