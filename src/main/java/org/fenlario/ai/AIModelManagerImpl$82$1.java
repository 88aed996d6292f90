/*
 * Handles the bus reply for one management node in the nginx-sync loop. A failed reply's error is
 * added to the loop's completion, and the step is then marked done whether it succeeded or not, so
 * one failing node never blocks the rest. Thread context is restored first and the body runs
 * inside the async-backup aspect's around advice.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$82$1 extends CloudBusCallBack {
   final AIModelManagerImpl$82 outer;
   private final WhileCompletion completion;

   AIModelManagerImpl$82$1(AIModelManagerImpl$82 flow, AsyncBackup backup, AsyncBackup[] backups, WhileCompletion completion) {
      super(backup, backups);
      this.outer = flow;
      this.completion = completion;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void run(MessageReply reply) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] os = new Object[]{this, reply};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$82$1$AjcClosure1(os));
   }

   static final void run_aroundBody0(AIModelManagerImpl$82$1 callback, MessageReply reply) {
      if (!reply.isSuccess()) {
         callback.completion.addError(reply.getError());
      }

      // Called on both paths; skipping it on failure would leave the While waiting forever.
      callback.completion.done();
   }
}
