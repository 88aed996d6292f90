/*
 * Handles the reply to one upload-progress query sent by the periodic task. When the reply's
 * success flag is true, its progress value is passed to ProgressReportService. A reply flagged as
 * failed, or a fail callback, only logs a warning naming the task uuid and the error. No result is
 * handed on to another completion, so a failed query ends here. Each callback runs the
 * thread-context before advice and then passes through AsyncBackupAspect and
 * CompletionSingleCallAspect around advice, via nested closures, before the handler body runs.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.progress.ProgressReportService;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class BentoBasedModelStorageBackend$11$1 extends ReturnValueCompletion<BentoBasedModelStorageBackend.UploadProgressResponse> {
      final BentoBasedModelStorageBackend$11 task;
      /**
       * Task uuid, used only to name the model in the warning messages.
       */
      private final String uuid;

      BentoBasedModelStorageBackend$11$1(BentoBasedModelStorageBackend$11 task, AsyncBackup backup, AsyncBackup[] backups, String uuid) {
         super(backup, backups);
         this.task = task;
         this.uuid = uuid;
         // After advice runs once task and uuid are assigned.
         HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
      }

      @Override
      public void success(BentoBasedModelStorageBackend.UploadProgressResponse rsp) {
         SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
         AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
         // Closure3 holds this and rsp; when run it calls successBody2, which adds the single-call
         // layer.
         aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                 new BentoBasedModelStorageBackend$11$1$AjcClosure3(new Object[]{this, rsp}));
      }

      @Override
      public void fail(ErrorCode errorCode) {
         SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
         AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
         // Same nesting as success: Closure7, failBody6, Closure5, then failBody4.
         aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                 new BentoBasedModelStorageBackend$11$1$AjcClosure7(new Object[]{this, errorCode}));
      }

      // Reports the progress, or only logs when the query failed.
      static final void successBody0(BentoBasedModelStorageBackend$11$1 self, BentoBasedModelStorageBackend.UploadProgressResponse rsp) {
         // A failed query is logged and returns early, so no progress is reported for it.
         if (!rsp.success) {
            BentoBasedModelStorageBackend.logger.warn(String.format("Failed to get model[uuid: %s] upload progress, because %s", self.uuid, rsp.error));
            return;
         }
         // String.valueOf gives the text form of the progress field; that text is what gets
         // reported.
         ProgressReportService.reportProgress(String.valueOf(rsp.progress));
      }

      static final void successBody2(BentoBasedModelStorageBackend$11$1 self, BentoBasedModelStorageBackend.UploadProgressResponse rsp) {
         CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
         aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                 new BentoBasedModelStorageBackend$11$1$AjcClosure1(new Object[]{self, rsp}));
      }

      static final void failBody4(BentoBasedModelStorageBackend$11$1 self, ErrorCode errorCode) {
         // Only logs; nothing is thrown or passed on from here.
         BentoBasedModelStorageBackend.logger.warn(String.format("Failed to get model[uuid: %s] upload progress, because %s", self.uuid, errorCode.toString()));
      }

      static final void failBody6(BentoBasedModelStorageBackend$11$1 self, ErrorCode errorCode) {
         CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
         // Closure5 is what the single-call advice may run, and it calls failBody4.
         aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                 new BentoBasedModelStorageBackend$11$1$AjcClosure5(new Object[]{self, errorCode}));
      }
   }
