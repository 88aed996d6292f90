/*
 * Relays the outcome of an upload request to an outer completion and cancels a progress task once
 * that outcome is known. The success and fail callbacks each run a thread-context aspect first,
 * then hand the instance and argument to AsyncBackupAspect inside a closure. The static bodies
 * further down hold the actual handling, and two of them pass their arguments through
 * CompletionSingleCallAspect.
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

class BentoBasedModelStorageBackend$9 extends ReturnValueCompletion<BentoBasedModelStorageBackend.UploadDatasetResponse> {
    final BentoBasedModelStorageBackend backend;
    private final ReturnValueCompletion completion;
    /**
     * Each handling body cancels this task on every branch, so progress reporting stops whether
     * the upload succeeded or failed.
     */
    private final Future progressTask;

    BentoBasedModelStorageBackend$9(final BentoBasedModelStorageBackend backend, final AsyncBackup __ajc_async_backup, final AsyncBackup[] __ajc_backups, final ReturnValueCompletion completion, final Future progressTask) {
      super(__ajc_async_backup, __ajc_backups);
      this.backend = backend;
      this.completion = completion;
      this.progressTask = progressTask;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(final BentoBasedModelStorageBackend.UploadDatasetResponse rsp) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
      AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new BentoBasedModelStorageBackend$9$AjcClosure3(new Object[]{this, rsp}));
    }

    @Override
    public void fail(final ErrorCode errorCode) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
      AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new BentoBasedModelStorageBackend$9$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(final BentoBasedModelStorageBackend$9 ajc$this, final BentoBasedModelStorageBackend.UploadDatasetResponse rsp) {
        // A reply can arrive on the success path and still report failure. It is then turned into
        // an operation error from rsp.error and sent to fail, so the caller never receives an
        // unsuccessful response as a success.
        if (!rsp.success) {
            ajc$this.completion.fail(Platform.operr(rsp.error));
            // The completion is notified before the cancel; passing true lets a running progress
            // task be interrupted.
            ajc$this.progressTask.cancel(true);
            return;
        }

        ajc$this.completion.success(rsp);
        ajc$this.progressTask.cancel(true);
    }

    static final void success_aroundBody2(final BentoBasedModelStorageBackend$9 ajc$this, final BentoBasedModelStorageBackend.UploadDatasetResponse rsp) {
      CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(ajc$this, new BentoBasedModelStorageBackend$9$AjcClosure1(new Object[]{ajc$this, rsp}));
    }

    /**
     * The error code is passed on unchanged, and the progress task is then stopped as on the
     * success path.
     */
    static final void fail_aroundBody4(final BentoBasedModelStorageBackend$9 ajc$this, final ErrorCode errorCode) {
        ajc$this.completion.fail(errorCode);
        ajc$this.progressTask.cancel(true);
    }

    static final void fail_aroundBody6(final BentoBasedModelStorageBackend$9 ajc$this, final ErrorCode errorCode) {
      CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(ajc$this, new BentoBasedModelStorageBackend$9$AjcClosure5(new Object[]{ajc$this, errorCode}));
    }
}
