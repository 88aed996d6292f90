/*
 * Turns a PingResponse into success or failure of the caller's Completion; unlike the echo check,
 * it compares no uuid and looks only at the success flag. success and fail set the thread context,
 * go through AsyncBackupAspect with AjcClosure3 or AjcClosure7, then through
 * CompletionSingleCallAspect with AjcClosure1 or AjcClosure5. That chain ends in handleSuccess or
 * handleFail.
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

class BentoBasedModelStorageBackend$8 extends ReturnValueCompletion<BentoBasedModelStorageBackend.PingResponse> {
    final BentoBasedModelStorageBackend backend;
    /**
     * The wrapped Completion carries no value, so the ping's payload never reaches the caller,
     * only its outcome.
     */
    private final Completion completion;

    BentoBasedModelStorageBackend$8(BentoBasedModelStorageBackend backend, AsyncBackup parent, AsyncBackup[] parents, Completion completion) {
        super(parent, parents);
        this.backend = backend;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(BentoBasedModelStorageBackend.PingResponse rsp) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new BentoBasedModelStorageBackend$8$AjcClosure3(new Object[]{this, rsp}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new BentoBasedModelStorageBackend$8$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void handleSuccess(BentoBasedModelStorageBackend$8 callback, BentoBasedModelStorageBackend.PingResponse rsp) {
        // A reply whose success flag is false fails the caller with an operr built from the
        // reply's error text, even though the transport itself succeeded.
        if (!rsp.success) {
            callback.completion.fail(Platform.operr(rsp.error, new Object[0]));
            return;
        }
        callback.completion.success();
    }

    /**
     * Called from AjcClosure3; CompletionSingleCallAspect runs AjcClosure1, which leads to
     * handleSuccess.
     */
    static final void notifySuccess(BentoBasedModelStorageBackend$8 callback, BentoBasedModelStorageBackend.PingResponse response) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(callback, new BentoBasedModelStorageBackend$8$AjcClosure1(new Object[]{callback, response}));
    }

    /**
     * Transport errors pass to the caller as they are.
     */
    static final void handleFail(BentoBasedModelStorageBackend$8 callback, ErrorCode errorCode) {
        callback.completion.fail(errorCode);
    }

    /**
     * Called from AjcClosure7; CompletionSingleCallAspect runs AjcClosure5, which leads to
     * handleFail.
     */
    static final void notifyFail(BentoBasedModelStorageBackend$8 callback, ErrorCode code) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(callback, new BentoBasedModelStorageBackend$8$AjcClosure5(new Object[]{callback, code}));
    }
}
