/*
 * Finishes the deployment sub-flow's rollback once the delete-deployment request replies. run sets
 * the thread context and passes a closure through AsyncBackupAspect's around advice to
 * run_aroundBody0. That method logs a failed delete and then continues the rollback in every case.
 */
package org.fenlario.ai.container;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$1$2 extends CloudBusCallBack {
   /**
    * Despite its name, this holds the FlowRollback of the sub-flow, not a FlowTrigger.
    */
   private final FlowRollback trigger;

   ContainerModelServiceBackend$1$2(ContainerModelServiceDeploymentSubFlow outer, AsyncBackup backup, AsyncBackup[] backups, FlowRollback rollback) {
      super(backup, backups);
      this.trigger = rollback;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void run(MessageReply reply) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = reply;
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ContainerModelServiceBackend$1$2$AjcClosure1(args));
   }

   // body of run(), invoked through the AsyncBackupAspect around advice
   static final void run_aroundBody0(ContainerModelServiceBackend$1$2 callback, MessageReply reply) {
      // A failed delete is only logged at info level, so a leftover deployment does not stop the
      // rollback chain.
      if (!reply.isSuccess()) {
         ContainerModelServiceBackend.logger.info(String.format("fail to delete kubernetes deploy when rollback, because %s", reply.getError().toString()));
      }

      // Reached on both success and failure, so the remaining flows still get to undo their work.
      callback.trigger.rollback();
   }
}
