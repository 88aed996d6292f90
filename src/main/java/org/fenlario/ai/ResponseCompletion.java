/*
 * Turns a BentoBasedModelStorageBackend.Response into a plain success or failure signal on the
 * caller's Completion. success and fail each run a SetThreadContextAspect before-advice, then pass
 * a closure to an AsyncBackupAspect around-advice. That closure calls a Wrapped method, which
 * passes another closure to a CompletionSingleCallAspect around-advice, and that closure calls the
 * Body method. The Body methods run only when both around-advices proceed.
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

class ResponseCompletion extends ReturnValueCompletion<BentoBasedModelStorageBackend.Response> {
    /**
     * A value-less Completion, so a successful response carries no data back to the caller.
     */
    private final Completion completion;
    final BentoBasedModelStorageBackend backend;

    ResponseCompletion(final BentoBasedModelStorageBackend backend, AsyncBackup parentChain, AsyncBackup[] allAfters, Completion completion) {
        super(parentChain, allAfters);
        this.backend = backend;
        this.completion = completion;
        // Runs after backend and completion are assigned, so the object it receives is fully set
        // up.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the async-backup advice wraps the single-call advice, which wraps the actual body
    @Override
    public void success(BentoBasedModelStorageBackend.Response rsp) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        // The closure captures {this, rsp}; when run, it reads the completion from args[0] and the
        // response from state[1].
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ResponseCompletionSuccessWrapperClosure(new Object[] {this, rsp}));
    }

    /**
     * Same chain as success, but using the fail advice methods and the fail closures.
     */
    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ResponseCompletionFailWrapperClosure(new Object[] {this, errorCode}));
    }

    /**
     * If success is false, rsp.error goes through Platform.operr to fail, and the early return
     * stops success from also being called. If success is true, nothing from the response is
     * passed on.
     */
    static final void successBody(ResponseCompletion self, BentoBasedModelStorageBackend.Response rsp) {
        if (!rsp.success) {
            self.completion.fail(Platform.operr(rsp.error));
            return;
        }

        self.completion.success();
    }

    static final void successWrapped(ResponseCompletion self, BentoBasedModelStorageBackend.Response rsp) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ResponseCompletionSuccessBodyClosure(new Object[] {self, rsp}));
    }

    /**
     * The error code reaches the caller unchanged.
     */
    static final void failBody(ResponseCompletion self, ErrorCode errorCode) {
        self.completion.fail(errorCode);
    }

    static final void failWrapped(ResponseCompletion self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ResponseCompletionFailBodyClosure(new Object[] {self, errorCode}));
    }

}
