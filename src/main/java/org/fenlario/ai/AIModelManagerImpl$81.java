/*
 * Finishes a model center services query once its While loop has ended. If any step recorded an
 * error, it answers the API message with a fresh reply carrying the first recorded error.
 * Otherwise it attaches the inventories that the loop steps collected to the prepared reply and
 * sends that. The body runs inside the async-backup aspect's around advice.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.APIGetModelCenterServicesMsg;
import org.fenlario.ai.message.APIGetModelCenterServicesReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$81 extends WhileDoneCompletion {
   final AIModelManagerImpl this$0;
   private final APIGetModelCenterServicesMsg val$msg;
   private final APIGetModelCenterServicesReply val$reply;
   private final List val$inventories;

   AIModelManagerImpl$81(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, APIGetModelCenterServicesMsg msg, APIGetModelCenterServicesReply reply, List inventories) {
      super(backup, backups);
      this.this$0 = impl;
      this.val$msg = msg;
      this.val$reply = reply;
      this.val$inventories = inventories;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void done(ErrorCodeList errorCodeList) {
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] os = new Object[]{this, errorCodeList};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$81$AjcClosure1(os));
   }

   static final void done_aroundBody0(AIModelManagerImpl$81 completion, ErrorCodeList errorCodeList) {
      // Only the first cause is reported; for example with two failed steps the reply carries just
      // the earlier-added error, and any inventories collected by the steps that succeeded are
      // discarded.
      if (!errorCodeList.getCauses().isEmpty()) {
         APIGetModelCenterServicesReply errorReply = new APIGetModelCenterServicesReply();
         errorReply.setError((ErrorCode)errorCodeList.getCauses().get(0));
         completion.this$0.bus.reply(completion.val$msg, errorReply);
      } else {
         // The prepared reply is sent only on full success, so the caller never gets a partial
         // list alongside an error.
         completion.val$reply.setServices(completion.val$inventories);
         completion.this$0.bus.reply(completion.val$msg, completion.val$reply);
      }
   }
}
