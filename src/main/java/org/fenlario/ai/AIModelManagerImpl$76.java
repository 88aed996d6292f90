/*
 * Workflow step that makes a zdfs service available to a model center. It either creates a new
 * zdfs or connects the one already linked, sends that message on the bus, and leaves advancing the
 * flow to AIModelManagerImpl$76$1.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.zdfs.AddZdfsMsg;
import org.fenlario.header.zdfs.ConnectZdfsMsg;

class AIModelManagerImpl$76 extends NoRollbackFlow {
    private final ModelCenterVO modelCenterVO;
    String __name__ = "deploy-zdfs-agent";
    final AIModelManagerImpl manager;

    AIModelManagerImpl$76(AIModelManagerImpl aIModelManagerImpl, ModelCenterVO modelCenterVO) {
        this.manager = aIModelManagerImpl;
        this.modelCenterVO = modelCenterVO;
    }

    public NeedReplyMessage prepareMsg() {
        // No zdfs linked yet: ask for a new one on the model center's management IP and URL,
        // routed by the model center's uuid.
        if (this.modelCenterVO.getZdfs() == null) {
            AddZdfsMsg msg = new AddZdfsMsg();
            msg.setHostName(this.modelCenterVO.getManagementIp());
            msg.setUrl(this.modelCenterVO.getUrl());
            this.manager.bus.makeTargetServiceIdByResourceUuid(msg, "zdfs", this.modelCenterVO.getUuid());
            return msg;
        }
        // A zdfs is already linked: reconnect it, routed by the zdfs's own uuid.
        ConnectZdfsMsg msg2 = new ConnectZdfsMsg();
        msg2.setUuid(this.modelCenterVO.getZdfs().getUuid());
        this.manager.bus.makeTargetServiceIdByResourceUuid(msg2, "zdfs", this.modelCenterVO.getZdfs().getUuid());
        return msg2;
    }

    public void run(FlowTrigger trigger, Map data) {
        NeedReplyMessage msg = prepareMsg();
        // The message also goes into the callback, so the reply handler can tell an add from a
        // connect.
        this.manager.bus.send(msg, new AIModelManagerImpl$76$1(this, trigger, new AsyncBackup[0], trigger, msg, this.modelCenterVO));
    }
}
