/*
 * Handles the reply to the distributed file system update message sent by the update-zdfs-config
 * flow step. A failed reply fails the flow with the reply's error, and a successful one advances
 * the flow. Thread context is restored first and the body runs inside the async-backup aspect's
 * around advice.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$83$1 extends CloudBusCallBack {
   final AIModelManagerImpl$83 outer;
   private final FlowTrigger trigger;

   AIModelManagerImpl$83$1(AIModelManagerImpl$83 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
      super(backup, backups);
      this.outer = flow;
      this.trigger = trigger;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void run(MessageReply reply) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] os = new Object[]{this, reply};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$83$1$AjcClosure1(os));
   }

   static final void run_aroundBody0(AIModelManagerImpl$83$1 callback, MessageReply reply) {
      if (!reply.isSuccess()) {
         callback.trigger.fail(reply.getError());
      } else {
         callback.trigger.next();
      }

   }
}
