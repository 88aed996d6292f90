/*
 * Maps the DeleteDatasetResponse of an asynchronous dataset deletion call onto the caller's plain
 * Completion. A reply flagged as not successful fails that completion with an error made by
 * Platform.operr from the reply's error text, any other reply completes it, and a fail callback
 * passes the ErrorCode straight through. Both callbacks run the thread-context before advice and
 * then go through two nested around advices. AsyncBackupAspect wraps the outer closure and
 * CompletionSingleCallAspect wraps the inner one, before the real handler runs.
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

class BentoBasedModelStorageBackend$10 extends ReturnValueCompletion<BentoBasedModelStorageBackend.DeleteDatasetResponse> {
   final BentoBasedModelStorageBackend backend;
   private final Completion completion;

   BentoBasedModelStorageBackend$10(BentoBasedModelStorageBackend backend, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
      super(backup, backups);
      this.backend = backend;
      this.completion = completion;
      // Runs the HasThreadContextAspect after advice only once both fields are set, so it sees a
      // fully built object.
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   @Override
   public void success(BentoBasedModelStorageBackend.DeleteDatasetResponse rsp) {
      // Before advice first, then the AsyncBackupAspect around advice that holds the rest of the
      // handling.
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      // Closure3 stores this and rsp; when run it calls successBody2, which adds the single-call
      // layer.
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
              new BentoBasedModelStorageBackend$10$AjcClosure3(new Object[]{this, rsp}));
   }

   @Override
   public void fail(ErrorCode errorCode) {
      // Same layering as success, using Closure7, failBody6, Closure5 and finally failBody4.
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
              new BentoBasedModelStorageBackend$10$AjcClosure7(new Object[]{this, errorCode}));
   }

   // Actual success handling, reached through the single-call guard.
   static final void successBody0(BentoBasedModelStorageBackend$10 self, BentoBasedModelStorageBackend.DeleteDatasetResponse rsp) {
      // Example: success false with error text E leads to completion.fail(Platform.operr(E)) with
      // an empty argument array, and success() is skipped.
      if (!rsp.success) {
         self.completion.fail(Platform.operr(rsp.error, new Object[0]));
         return;
      }
      self.completion.success();
   }

   static final void successBody2(BentoBasedModelStorageBackend$10 self, BentoBasedModelStorageBackend.DeleteDatasetResponse rsp) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      // Closure1 is what the single-call advice may run, and it calls successBody0.
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
              new BentoBasedModelStorageBackend$10$AjcClosure1(new Object[]{self, rsp}));
   }

   // Actual failure handling, reached through the single-call guard.
   static final void failBody4(BentoBasedModelStorageBackend$10 self, ErrorCode errorCode) {
      self.completion.fail(errorCode);
   }

   static final void failBody6(BentoBasedModelStorageBackend$10 self, ErrorCode errorCode) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      // Closure5 is what the single-call advice may run, and it calls failBody4.
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
              new BentoBasedModelStorageBackend$10$AjcClosure5(new Object[]{self, errorCode}));
   }
}
