/*
 * Error handler for the model center connect workflow. It deletes the model center's scrape config
 * and stops tracking the model center when the connect came from a new add. It then puts the
 * flow's error code on the prepared reply and sends it to the original ConnectModelCenterMsg.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.ConnectModelCenterMsg;
import org.fenlario.ai.message.ConnectModelCenterReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$78 extends FlowErrorHandler {
    private final ModelCenterVO modelCenterVO;
    private final ConnectModelCenterMsg msg;
    private final ConnectModelCenterReply reply;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$78(AIModelManagerImpl aIModelManagerImpl, AsyncBackup backup, AsyncBackup[] asyncBackupArr, ModelCenterVO modelCenterVO, ConnectModelCenterMsg connectModelCenterMsg, ConnectModelCenterReply connectModelCenterReply) {
        super(backup, asyncBackupArr);
        this.manager = aIModelManagerImpl;
        this.modelCenterVO = modelCenterVO;
        this.msg = connectModelCenterMsg;
        this.reply = connectModelCenterReply;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new AIModelManagerImpl$78$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(AIModelManagerImpl$78 self, ErrorCode errCode, Map data) {
        self.manager.deleteModelCenterScrapeConfig(self.modelCenterVO.getUuid());
        // Only a newly added model center is untracked; a reconnect of an existing one keeps its
        // tracking.
        if (self.msg.isNewAdd()) {
            self.manager.tracker.untrack(self.modelCenterVO.getUuid());
        }
        // The error is set before the reply is sent, so the requester receives the failure along
        // with the reply.
        self.reply.setError(errCode);
        self.manager.bus.reply(self.msg, self.reply);
    }
}
