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

/**
 * Reply handler for the zdfs add-or-connect message. It always advances the flow, whether the
 * reply succeeded or failed.
 */
class AIModelManagerImpl$76$1 extends CloudBusCallBack {
    final AIModelManagerImpl$76 flow;
    private final ModelCenterVO val$modelCenterVO;
    private final NeedReplyMessage val$msg;
    private final FlowTrigger val$trigger;

    AIModelManagerImpl$76$1(AIModelManagerImpl$76 flow, AsyncBackup backup, AsyncBackup[] asyncBackupArr, FlowTrigger flowTrigger, NeedReplyMessage needReplyMessage, ModelCenterVO modelCenterVO) {
        super(backup, asyncBackupArr);
        this.flow = flow;
        this.val$trigger = flowTrigger;
        this.val$msg = needReplyMessage;
        this.val$modelCenterVO = modelCenterVO;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    /**
     * Thread context is restored before the body runs inside the async-backup aspect.
     */
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$76$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(AIModelManagerImpl$76$1 ajc$this, MessageReply reply) {
        // a failed zdfs deployment does not fail the flow
        if (!reply.isSuccess()) {
            ajc$this.val$trigger.next();
            return;
        }
        // Only an add creates a zdfs record. Linking and persisting it means the next run of this
        // step sends a connect instead of another add.
        if (ajc$this.val$msg instanceof AddZdfsMsg) {
            AddZdfsReply addReply = (AddZdfsReply) reply.castReply();
            ajc$this.val$modelCenterVO.setZdfs((ZdfsVO) ajc$this.flow.manager.dbf.findByUuid(addReply.getInv().getUuid(), ZdfsVO.class));
            ajc$this.flow.manager.dbf.update(ajc$this.val$modelCenterVO);
        }
        ajc$this.val$trigger.next();
    }
}
