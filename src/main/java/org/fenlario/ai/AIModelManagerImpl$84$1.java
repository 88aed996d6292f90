/*
 * Handles the reply to a distributed file system message sent for a model center. A failed reply
 * is ignored and the flow simply continues. On success, if the sent message was an add, the new
 * record is loaded by the UUID in the add reply, linked to the model center and saved before the
 * flow continues.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.zdfs.AddZdfsMsg;
import org.fenlario.header.zdfs.AddZdfsReply;
import org.fenlario.header.zdfs.ZdfsVO;

class AIModelManagerImpl$84$1 extends CloudBusCallBack {
   final AIModelManagerImpl$84 this$1;
   private final FlowTrigger val$trigger;
   private final NeedReplyMessage val$msg;
   private final ModelCenterVO val$modelCenterVO;

   AIModelManagerImpl$84$1(AIModelManagerImpl$84 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, NeedReplyMessage msg, ModelCenterVO modelCenterVO) {
      super(backup, backups);
      this.this$1 = flow;
      this.val$trigger = trigger;
      this.val$msg = msg;
      this.val$modelCenterVO = modelCenterVO;
   }

   public void run(MessageReply reply) {
      if (!reply.isSuccess()) {
         // Failure does not stop the flow; the model center just stays without a linked record.
         this.val$trigger.next();
      } else {
         if (this.val$msg instanceof AddZdfsMsg) {
            AddZdfsReply addReply = (AddZdfsReply)reply.castReply();
            // Loads the stored row by UUID rather than reusing the reply's inventory object, so
            // the entity that is linked is the persisted one.
            this.val$modelCenterVO.setZdfs((ZdfsVO)this.this$1.outer.dbf.findByUuid(addReply.getInv().getUuid(), ZdfsVO.class));
            // Saved before next so that later flow steps see the new link.
            this.this$1.outer.dbf.update(this.val$modelCenterVO);
         }

         this.val$trigger.next();
      }
   }
}
