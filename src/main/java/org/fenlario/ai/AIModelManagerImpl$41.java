/*
 * Handler that runs when the restart-group flow is done and replies to the
 * RestartModelServiceGroupMsg. handle first runs SetThreadContextAspect before advice, then
 * AsyncBackupAspect around advice, whose closure reaches handle_aroundBody0. That body reloads the
 * group. If the group is found, it calls access$15 on it and resets any intermediate status to
 * Unknown; otherwise it logs a warning.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$41 extends FlowDoneHandler {

    AIModelManagerImpl impl;
    private final RestartModelServiceGroupMsg msg;
    /**
     * Built by the caller; handle_aroundBody0 sends it without changing it.
     */
    private final RestartModelServiceGroupReply reply;

    AIModelManagerImpl$41(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, RestartModelServiceGroupMsg msg, RestartModelServiceGroupReply reply) {
        super(backup, backups);
        this.impl = impl;
        this.msg = msg;
        this.reply = reply;
        // Runs the HasThreadContextAspect after advice at construction; handle later runs the
        // matching before advice.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$41$AjcClosure1(new Object[]{this, data}));
    }

    // actual handle body, reached through the aspect closure
    static final void handle_aroundBody0(AIModelManagerImpl$41 self, Map data) {
        // The group is looked up again instead of reusing an earlier copy, so the status check
        // below sees its current stored state.
        ModelServiceInstanceGroupVO modelServiceInstanceGroupVO = self.impl.dbf.findByUuid(self.msg.getUuid(), ModelServiceInstanceGroupVO.class);
        if (modelServiceInstanceGroupVO != null) {
            AIModelManagerImpl.access$15(self.impl, modelServiceInstanceGroupVO);
            // A group whose status is still in the intermediateStatus set is saved as Unknown; any
            // other status is left as it is.
            if (AIModelManagerImpl.intermediateStatus.contains(modelServiceInstanceGroupVO.getStatus())) {
                modelServiceInstanceGroupVO.setStatus(ModelServiceInstanceGroupStatus.Unknown);
                self.impl.dbf.update(modelServiceInstanceGroupVO);
                AIModelManagerImpl.logger.trace(String.format("model service instance group[uuid: %s] status is %s, set to Unknown", modelServiceInstanceGroupVO.getUuid(), modelServiceInstanceGroupVO.getStatus()));
            }
        } else {
            AIModelManagerImpl.logger.warn(String.format("model service instance group[uuid: %s] not found, skip create config and update state to running", self.msg.getUuid()));
        }
        // The reply is sent outside the if, so the caller gets it whether or not the group was
        // found.
        self.impl.bus.reply(self.msg, self.reply);
    }
}
