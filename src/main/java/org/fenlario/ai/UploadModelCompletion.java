/*
 * Handles the result of a model upload: it forwards a
 * BentoBasedModelStorageBackend.UploadModelResponse or an ErrorCode to the caller's completion,
 * then cancels a progress task. success and fail run a SetThreadContextAspect before-advice, then
 * an AsyncBackupAspect around-advice whose closure calls a Wrapped method. That method hands a
 * closure to a CompletionSingleCallAspect around-advice, which calls the Body method. Cancelling
 * the progress task happens only inside the Body methods, so it depends on both advices
 * proceeding.
 */
package org.fenlario.ai;

import java.util.concurrent.Future;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class UploadModelCompletion extends ReturnValueCompletion<BentoBasedModelStorageBackend.UploadModelResponse> {
    /**
     * The caller's completion, declared as a raw type; on success it receives the whole response
     * object.
     */
    private final ReturnValueCompletion completion;
    /**
     * A Future for progress work that runs alongside the upload. Every Body path calls
     * cancel(true), which interrupts it if it is still running.
     */
    private final Future progressTask;
    final BentoBasedModelStorageBackend backend;

    UploadModelCompletion(final BentoBasedModelStorageBackend backend, AsyncBackup parentChain, AsyncBackup[] allAfters, ReturnValueCompletion completion, Future progressTask) {
        super(parentChain, allAfters);
        this.backend = backend;
        this.completion = completion;
        this.progressTask = progressTask;
        // Runs once all three fields are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the async-backup advice wraps the single-call advice, which wraps the actual body
    @Override
    public void success(BentoBasedModelStorageBackend.UploadModelResponse rsp) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        // The closure state is {this, rsp}; run reads the completion from args[0] and the response
        // from state[1].
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new UploadModelCompletionSuccessWrapperClosure(new Object[] {this, rsp}));
    }

    /**
     * Follows the same advice chain as success, but with the fail variants.
     */
    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new UploadModelCompletionFailWrapperClosure(new Object[] {this, errorCode}));
    }

    /**
     * When success is false, fail receives Platform.operr(rsp.error) and the progress task is
     * cancelled before the return. When success is true, the full response is passed on rather
     * than a single field. On both paths, cancel comes after the completion call.
     */
    static final void successBody(UploadModelCompletion self, BentoBasedModelStorageBackend.UploadModelResponse rsp) {
        if (!rsp.success) {
            self.completion.fail(Platform.operr(rsp.error));
            self.progressTask.cancel(true);
            return;
        }

        self.completion.success(rsp);
        self.progressTask.cancel(true);
    }

    static final void successWrapped(UploadModelCompletion self, BentoBasedModelStorageBackend.UploadModelResponse rsp) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new UploadModelCompletionSuccessBodyClosure(new Object[] {self, rsp}));
    }

    /**
     * The error code is passed on unchanged, and then the progress task is cancelled.
     */
    static final void failBody(UploadModelCompletion self, ErrorCode errorCode) {
        self.completion.fail(errorCode);
        self.progressTask.cancel(true);
    }

    static final void failWrapped(UploadModelCompletion self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new UploadModelCompletionFailBodyClosure(new Object[] {self, errorCode}));
    }
}
