/*
 * Done handler for the model center connect workflow. Once the flows succeed, it calls a manager
 * helper with the model center record, starts tracking the model center by uuid, and answers the
 * ConnectModelCenterMsg with the prepared reply. handle goes through the SetThreadContextAspect
 * before advice and AsyncBackupAspect's around advice before reaching the body.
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
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$77 extends FlowDoneHandler {
    private final ModelCenterVO modelCenterVO;
    private final ConnectModelCenterMsg msg;
    /**
     * Reply object prepared by the caller; on success it is sent without an error set here.
     */
    private final ConnectModelCenterReply reply;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$77(AIModelManagerImpl aIModelManagerImpl, AsyncBackup backup, AsyncBackup[] asyncBackupArr, ModelCenterVO modelCenterVO, ConnectModelCenterMsg connectModelCenterMsg, ConnectModelCenterReply connectModelCenterReply) {
        super(backup, asyncBackupArr);
        this.manager = aIModelManagerImpl;
        this.modelCenterVO = modelCenterVO;
        this.msg = connectModelCenterMsg;
        this.reply = connectModelCenterReply;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$77$AjcClosure1(new Object[]{this, data}));
    }

    static final void handle_aroundBody0(AIModelManagerImpl$77 self, Map data) {
        AIModelManagerImpl.access$23(self.manager, self.modelCenterVO);
        self.manager.tracker.track(self.modelCenterVO.getUuid());
        // The reply is sent last, so the requester is answered only after the tracking call has
        // been made.
        self.manager.bus.reply(self.msg, self.reply);
    }
}
