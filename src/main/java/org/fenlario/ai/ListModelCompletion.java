/*
 * Forwards a BentoBasedModelStorageBackend.ListModelResponse or an ErrorCode to the caller's
 * completion. A call to success or fail first runs a SetThreadContextAspect before-advice, then
 * passes a closure to an AsyncBackupAspect around-advice. That closure calls the matching Wrapped
 * method, which passes a second closure to a CompletionSingleCallAspect around-advice, and that
 * closure calls the Body method. A Body method runs only if both around-advices proceed with their
 * closures.
 */
package org.fenlario.ai;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class ListModelCompletion extends ReturnValueCompletion<BentoBasedModelStorageBackend.ListModelResponse> {
    /**
     * The caller's completion. It is a raw ReturnValueCompletion, so the model list handed to it
     * is not type-checked here.
     */
    private final ReturnValueCompletion completion;
    final BentoBasedModelStorageBackend backend;

    ListModelCompletion(final BentoBasedModelStorageBackend backend, AsyncBackup parentChain, AsyncBackup[] allAfters, ReturnValueCompletion completion) {
        super(parentChain, allAfters);
        this.backend = backend;
        this.completion = completion;
        // This advice runs after both fields are assigned, so anything it reads from this is
        // already set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the async-backup advice wraps the single-call advice, which wraps the actual body
    @Override
    public void success(BentoBasedModelStorageBackend.ListModelResponse rsp) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        // The closure state is {this, rsp}, but the closure takes the completion from the advice's
        // args[0] and only the response from state[1].
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ListModelCompletionSuccessWrapperClosure(new Object[] {this, rsp}));
    }

    /**
     * Mirrors success, using the fail-numbered advice methods and closures; the error code reaches
     * failBody unchanged.
     */
    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ListModelCompletionFailWrapperClosure(new Object[] {this, errorCode}));
    }

    /**
     * A response with success false is turned into Platform.operr(rsp.error) and passed to fail,
     * and the return keeps success from also running. Otherwise only rsp.models is handed on, and
     * the rest of the response is dropped.
     */
    static final void successBody(ListModelCompletion self, BentoBasedModelStorageBackend.ListModelResponse rsp) {
        if (!rsp.success) {
            self.completion.fail(Platform.operr(rsp.error));
            return;
        }

        self.completion.success(rsp.models);
    }

    static final void successWrapped(ListModelCompletion self, BentoBasedModelStorageBackend.ListModelResponse rsp) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ListModelCompletionSuccessBodyClosure(new Object[] {self, rsp}));
    }

    /**
     * Passes the error code on without wrapping it in Platform.operr.
     */
    static final void failBody(ListModelCompletion self, ErrorCode errorCode) {
        self.completion.fail(errorCode);
    }

    static final void failWrapped(ListModelCompletion self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ListModelCompletionFailBodyClosure(new Object[] {self, errorCode}));
    }

}
