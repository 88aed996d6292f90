/*
 * Handles the reply to the AddModelMsg sent by AddModelLongJob. On success it builds an
 * APIAddModelEvent for the job's API id, records the new model's uuid on the owning job, stores
 * the inventory as JSON in the job result and saves the job before signalling success. On failure
 * it passes the reply's error to the completion. run first applies thread-context advice, then
 * runs the body through AsyncBackupAspect using AddModelLongJob$1$AjcClosure1.
 */
package org.fenlario.ai.message;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.message.MessageReply;
import org.fenlario.utils.gson.JSONObjectUtil;

class AddModelLongJob$1 extends CloudBusCallBack {
   final AddModelLongJob owner;
   private final LongJobVO job;
   private final ReturnValueCompletion completion;

   AddModelLongJob$1(AddModelLongJob owner, AsyncBackup backup, AsyncBackup[] backups, LongJobVO job, ReturnValueCompletion completion) {
      super(backup, backups);
      this.owner = owner;
      this.job = job;
      this.completion = completion;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void run(MessageReply reply) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
      AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AddModelLongJob$1$AjcClosure1(new Object[]{this, reply}));
   }

   static final void run_aroundBody0(AddModelLongJob$1 callback, MessageReply reply) {
      if (reply.isSuccess()) {
         APIAddModelEvent event = new APIAddModelEvent(callback.job.getApiId());
         AddModelReply r = (AddModelReply)reply.castReply();
         event.setInventory(r.getInventory());
         // Set before success is signalled, so getAuditResourceUuid already returns the new
         // model's uuid by the time the completion runs.
         callback.owner.auditResourceUuid = event.getInventory().getUuid();
         callback.job.setJobResult(JSONObjectUtil.toJsonString(r.getInventory()));
         // The job row is saved with its JSON result before the completion fires, so the result is
         // stored even if the success handling fails.
         callback.owner.dbf.update(callback.job);
         callback.completion.success(event);
      } else {
         callback.completion.fail(reply.getError());
      }

   }
}
