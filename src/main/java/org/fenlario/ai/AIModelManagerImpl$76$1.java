/*
 * Bus callback for the zdfs message sent by the deploy-zdfs-agent flow. On a successful reply to
 * an AddZdfsMsg, it links the newly created zdfs record to the model center and saves the row. A
 * ConnectZdfsMsg reply only advances the flow. Every path calls next, and nothing here fails the
 * flow.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.zdfs.AddZdfsMsg;
import org.fenlario.header.zdfs.AddZdfsReply;
import org.fenlario.header.zdfs.ZdfsVO;

class AIModelManagerImpl$76$1 extends CloudBusCallBack {
    final AIModelManagerImpl$76 flow;
    private final ModelCenterVO modelCenterVO;
    /**
     * The message that was sent, kept so the reply handling can branch on the request type.
     */
    private final NeedReplyMessage msg;
    private final FlowTrigger trigger;

    AIModelManagerImpl$76$1(AIModelManagerImpl$76 flow, AsyncBackup backup, AsyncBackup[] asyncBackupArr, FlowTrigger flowTrigger, NeedReplyMessage needReplyMessage, ModelCenterVO modelCenterVO) {
        super(backup, asyncBackupArr);
        this.flow = flow;
        this.trigger = flowTrigger;
        this.msg = needReplyMessage;
        this.modelCenterVO = modelCenterVO;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$76$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(AIModelManagerImpl$76$1 self, MessageReply reply) {
        // a failed zdfs deployment does not fail the flow
        if (!reply.isSuccess()) {
            self.trigger.next();
            return;
        }
        if (self.msg instanceof AddZdfsMsg) {
            // A reply to an AddZdfsMsg is read as an AddZdfsReply, and its inventory uuid is used
            // to load the stored ZdfsVO.
            AddZdfsReply addReply = (AddZdfsReply) reply.castReply();
            self.modelCenterVO.setZdfs(self.flow.manager.dbf.findByUuid(addReply.getInv().getUuid(), ZdfsVO.class));
            // Saves the zdfs link on the model center row before the flow moves on.
            self.flow.manager.dbf.update(self.modelCenterVO);
        }
        self.trigger.next();
    }
}
