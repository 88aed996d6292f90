/*
 * Error handler for the distributed deploy flow chain. When the chain fails, it publishes a plain
 * APIEvent, keyed by the API message id, with the chain's error code attached. The caller
 * therefore gets a failed reply in place of the deploy event with inventory.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;

class AIModelManagerImpl$66 extends FlowErrorHandler {
    final AIModelManagerImpl manager;
    /**
     * Only this message's id is used; it ties the published failure to the request.
     */
    private final APIDeployDistributedModelServiceMsg msg;

    AIModelManagerImpl$66(AIModelManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, APIDeployDistributedModelServiceMsg msg) {
        super(backup, backups);
        this.manager = manager;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the body runs through the async-backup aspect
    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[3];
        os[0] = this;
        os[1] = errCode;
        os[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new AIModelManagerImpl$66$AjcClosure1(os));
    }

    static final void handle_aroundBody0(AIModelManagerImpl$66 self, ErrorCode errCode, Map data) {
        // A plain APIEvent is sent rather than APIDeployModelServiceEvent, so no group inventory
        // comes with the failure.
        APIEvent event = new APIEvent(self.msg.getId());
        // The error code is set before publishing so that subscribers see the reply as failed.
        event.setError(errCode);
        self.manager.bus.publish(event);
    }
}
