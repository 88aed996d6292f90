/*
 * Adapts a callback that receives a Response to a plain Completion: an unsuccessful Response
 * becomes a failure, and a successful one becomes a success with no value. The path for success
 * and fail is the same. A thread-context before-advice runs first. Next comes an AsyncBackupAspect
 * around-advice, whose closure calls the aroundBody2 or aroundBody6 helper. That helper wraps
 * CompletionSingleCallAspect around a second closure, which reaches the real body in aroundBody0
 * or aroundBody4. A body runs only if every enclosing around-advice proceeds through its closure.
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

class BentoBasedModelStorageBackend$20 extends ReturnValueCompletion<BentoBasedModelStorageBackend.Response> {
    final BentoBasedModelStorageBackend backend;
    private final Completion completion;

    BentoBasedModelStorageBackend$20(BentoBasedModelStorageBackend bentoBasedModelStorageBackend, AsyncBackup x0, AsyncBackup[] x1, Completion completion) {
        super(x0, x1);
        this.backend = bentoBasedModelStorageBackend;
        this.completion = completion;
        // The advice is called after both fields are assigned, so it receives a fully built
        // callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the real bodies run inside the AspectJ closures
    @Override
    public void success(BentoBasedModelStorageBackend.Response rsp) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        Object[] args = new Object[]{this, rsp};
        // The advice gets a closure over {this, rsp}, and the response reaches the body only
        // through slot 1 of that array.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new BentoBasedModelStorageBackend$20$AjcClosure3(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        Object[] args = new Object[]{this, errorCode};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new BentoBasedModelStorageBackend$20$AjcClosure7(args));
    }

    static final void success_aroundBody0(BentoBasedModelStorageBackend$20 self, BentoBasedModelStorageBackend.Response rsp) {
        // An unsuccessful response becomes a failure carrying an error built from rsp.error with
        // no format arguments. A null rsp throws NullPointerException here.
        if (!rsp.success) {
            self.completion.fail(Platform.operr(rsp.error, new Object[0]));
            return;
        }
        // Only the success flag is checked, and nothing else from the response is passed on.
        self.completion.success();
    }

    static final void success_aroundBody2(BentoBasedModelStorageBackend$20 self, BentoBasedModelStorageBackend.Response rsp) {
        Object[] args = new Object[]{self, rsp};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new BentoBasedModelStorageBackend$20$AjcClosure1(args));
    }

    static final void fail_aroundBody4(BentoBasedModelStorageBackend$20 self, ErrorCode errorCode) {
        // The failure is forwarded with the same ErrorCode, unchanged.
        self.completion.fail(errorCode);
    }

    static final void fail_aroundBody6(BentoBasedModelStorageBackend$20 self, ErrorCode errorCode) {
        Object[] args = new Object[]{self, errorCode};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new BentoBasedModelStorageBackend$20$AjcClosure5(args));
    }
}
