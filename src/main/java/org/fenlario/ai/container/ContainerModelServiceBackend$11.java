/*
 * Bridges a flow chain's successful end to the caller's Completion. handle sets the thread
 * context, then passes itself and the data map in a closure to AsyncBackupAspect's around advice.
 * That advice calls handle_aroundBody0, which reports success.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ContainerModelServiceBackend$11 extends FlowDoneHandler {
   final ContainerModelServiceBackend backend;
   private final Completion completion;

   ContainerModelServiceBackend$11(ContainerModelServiceBackend backend, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
      super(backup, backups);
      this.backend = backend;
      this.completion = completion;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void handle(Map data) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = data;
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ContainerModelServiceBackend$11$AjcClosure1(args));
   }

   // body of handle(), invoked through the AsyncBackupAspect around advice
   static final void handle_aroundBody0(ContainerModelServiceBackend$11 handler, Map data) {
      // The flow data is ignored; the caller learns only that the chain finished.
      handler.completion.success();
   }
}
