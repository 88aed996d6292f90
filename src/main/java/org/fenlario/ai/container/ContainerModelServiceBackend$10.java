/*
 * Bridges a flow chain's failure to the caller's Completion. handle sets the thread context, packs
 * itself, the error code and the data map into a closure, and lets AsyncBackupAspect's around
 * advice call handle_aroundBody0, which fails the completion with the error code.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ContainerModelServiceBackend$10 extends FlowErrorHandler {
   final ContainerModelServiceBackend backend;
   private final Completion completion;

   ContainerModelServiceBackend$10(ContainerModelServiceBackend backend, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
      super(backup, backups);
      this.backend = backend;
      this.completion = completion;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void handle(ErrorCode errCode, Map data) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      // The order is handler, ErrorCode, Map, matching the casts in the closure; changing it
      // breaks those casts.
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = errCode;
      args[2] = data;
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ContainerModelServiceBackend$10$AjcClosure1(args));
   }

   // body of handle(), invoked through the AsyncBackupAspect around advice
   static final void handle_aroundBody0(ContainerModelServiceBackend$10 handler, ErrorCode errCode, Map data) {
      // The data map is carried through but not used; only the error code reaches the caller.
      handler.completion.fail(errCode);
   }
}
