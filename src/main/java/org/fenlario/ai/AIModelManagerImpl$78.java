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

/**
 * Error handler for the connect-model-center chain. It cleans up and replies with the flow's
 * error.
 */
class AIModelManagerImpl$78 extends FlowErrorHandler {
    private final ModelCenterVO val$modelCenterVO;
    private final ConnectModelCenterMsg val$msg;
    private final ConnectModelCenterReply val$reply;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$78(AIModelManagerImpl aIModelManagerImpl, AsyncBackup backup, AsyncBackup[] asyncBackupArr, ModelCenterVO modelCenterVO, ConnectModelCenterMsg connectModelCenterMsg, ConnectModelCenterReply connectModelCenterReply) {
        super(backup, asyncBackupArr);
        this.manager = aIModelManagerImpl;
        this.val$modelCenterVO = modelCenterVO;
        this.val$msg = connectModelCenterMsg;
        this.val$reply = connectModelCenterReply;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new AIModelManagerImpl$78$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(AIModelManagerImpl$78 ajc$this, ErrorCode errCode, Map data) {
        // The scrape config is deleted on every failure, for both new and existing model centers.
        ajc$this.manager.deleteModelCenterScrapeConfig(ajc$this.val$modelCenterVO.getUuid());
        // Only a newly added model center is untracked. An existing one keeps its tracking after a
        // failed reconnect.
        if (ajc$this.val$msg.isNewAdd()) {
            ajc$this.manager.tracker.untrack(ajc$this.val$modelCenterVO.getUuid());
        }
        // The reply carries the flow's error code unchanged.
        ajc$this.val$reply.setError(errCode);
        ajc$this.manager.bus.reply(ajc$this.val$msg, ajc$this.val$reply);
    }
}
