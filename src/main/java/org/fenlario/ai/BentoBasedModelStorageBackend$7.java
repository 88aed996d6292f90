/*
 * Decides an echo check: the caller's Completion succeeds only when the EchoResponse reports
 * success and returns the same randomUuid the EchoCmd carried. success and fail set the thread
 * context, then pass through AsyncBackupAspect with AjcClosure3 or AjcClosure7, which call
 * notifySuccess or notifyFail. Those in turn pass through CompletionSingleCallAspect with
 * AjcClosure1 or AjcClosure5 to reach handleSuccess or handleFail. Each path ends in exactly one
 * call on the wrapped Completion.
 */
package org.fenlario.ai;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class BentoBasedModelStorageBackend$7 extends ReturnValueCompletion<BentoBasedModelStorageBackend.EchoResponse> {
    final BentoBasedModelStorageBackend backend;
    private final Completion completion;
    /**
     * The command that was sent; its randomUuid is the value the reply must echo back.
     */
    private final BentoBasedModelStorageBackend.EchoCmd cmd;

    BentoBasedModelStorageBackend$7(BentoBasedModelStorageBackend backend, AsyncBackup parent, AsyncBackup[] parents, Completion completion, BentoBasedModelStorageBackend.EchoCmd cmd) {
        super(parent, parents);
        this.backend = backend;
        this.completion = completion;
        this.cmd = cmd;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(BentoBasedModelStorageBackend.EchoResponse rsp) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new BentoBasedModelStorageBackend$7$AjcClosure3(new Object[]{this, rsp}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new BentoBasedModelStorageBackend$7$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void handleSuccess(BentoBasedModelStorageBackend$7 callback, BentoBasedModelStorageBackend.EchoResponse rsp) {
        // A reply flagged unsuccessful is turned into an operr from its own error text. This check
        // comes before the uuid checks, so a failed reply is never compared.
        if (!rsp.success) {
            callback.completion.fail(Platform.operr(rsp.error, new Object[0]));
            return;
        }
        // The null check comes before equals, so a missing uuid fails with its own message instead
        // of throwing NullPointerException.
        if (rsp.randomUuid == null) {
            callback.completion.fail(Platform.operr("randomUuid is null", new Object[0]));
            return;
        }
        // Exact, case-sensitive String.equals: if the command sent "a1" and the reply holds "b2",
        // the caller fails with "randomUuid not match".
        if (!rsp.randomUuid.equals(callback.cmd.randomUuid)) {
            callback.completion.fail(Platform.operr("randomUuid not match", new Object[0]));
            return;
        }
        callback.completion.success();
    }

    /**
     * Reached from AjcClosure3; hands CompletionSingleCallAspect a closure, AjcClosure1, that
     * leads to handleSuccess.
     */
    static final void notifySuccess(BentoBasedModelStorageBackend$7 callback, BentoBasedModelStorageBackend.EchoResponse response) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(callback, new BentoBasedModelStorageBackend$7$AjcClosure1(new Object[]{callback, response}));
    }

    /**
     * The transport error is forwarded unchanged, with no operr wrapping.
     */
    static final void handleFail(BentoBasedModelStorageBackend$7 callback, ErrorCode errorCode) {
        callback.completion.fail(errorCode);
    }

    /**
     * Reached from AjcClosure7; CompletionSingleCallAspect's around-advice gets AjcClosure5, which
     * leads to handleFail.
     */
    static final void notifyFail(BentoBasedModelStorageBackend$7 callback, ErrorCode code) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(callback, new BentoBasedModelStorageBackend$7$AjcClosure5(new Object[]{callback, code}));
    }
}
