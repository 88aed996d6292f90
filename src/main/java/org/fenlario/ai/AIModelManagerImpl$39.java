/*
 * Done handler for a flow chain. It reloads the group and calls syncInstanceGroupState. It then
 * sets the group and every one of its instances to Unknown or to Running, depending on the group
 * status at that point. completion.success is always called at the end, even when the group is
 * gone or ends up Unknown. handle first calls SetThreadContextAspect, then goes through
 * AsyncBackupAspect and HandleClosure.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$39 extends FlowDoneHandler {
    private final ModelServiceInstanceGroupVO groupVO;
    private final Completion completion;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$39(AIModelManagerImpl manager, AsyncBackup $super, AsyncBackup[] $completions, ModelServiceInstanceGroupVO modelServiceInstanceGroupVO, Completion completion) {
        super($super, $completions);
        this.manager = manager;
        this.groupVO = modelServiceInstanceGroupVO;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        Map map = data;
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect aspectOf = AsyncBackupAspect.aspectOf();
        Object[] objArr = new Object[2];
        objArr[0] = this;
        objArr[1] = map;
        aspectOf.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$39$HandleClosure(objArr));
    }

    static final void handleBody(AIModelManagerImpl$39 self, Map data) {
        // A null reload means the group was deleted. Then no state changes and only a warning is
        // logged.
        ModelServiceInstanceGroupVO modelServiceInstanceGroupVO = self.manager.dbf.reload(self.groupVO);
        if (modelServiceInstanceGroupVO != null) {
            // The status test below reads this object after the sync call has run.
            self.manager.syncInstanceGroupState(modelServiceInstanceGroupVO);
            // A status still in intermediateStatus, or already Unknown, is treated as not settled
            // and written as Unknown. Any other status is replaced with Running.
            if (AIModelManagerImpl.intermediateStatus.contains(modelServiceInstanceGroupVO.getStatus()) || modelServiceInstanceGroupVO.getStatus() == ModelServiceInstanceGroupStatus.Unknown) {
                modelServiceInstanceGroupVO.setStatus(ModelServiceInstanceGroupStatus.Unknown);
                self.manager.dbf.update(modelServiceInstanceGroupVO);
                // The log runs after setStatus, so it always prints Unknown rather than the status
                // that triggered this branch.
                AIModelManagerImpl.logger.trace(String.format("model service instance group[uuid: %s] status is %s, set to Unknown", new Object[]{modelServiceInstanceGroupVO.getUuid(), modelServiceInstanceGroupVO.getStatus()}));
                for (ModelServiceInstanceVO instance : modelServiceInstanceGroupVO.getInstances()) {
                    // Instance status is stored as the enum's toString text, and each instance
                    // gets its own update call.
                    instance.setStatus(ModelServiceInstanceGroupStatus.Unknown.toString());
                    self.manager.dbf.update(instance);
                }
            } else {
                modelServiceInstanceGroupVO.setStatus(ModelServiceInstanceGroupStatus.Running);
                self.manager.dbf.update(modelServiceInstanceGroupVO);
                // As in the other branch, this logs the new status, Running, not the one read
                // before.
                AIModelManagerImpl.logger.debug(String.format("model service instance group[uuid: %s] status is %s, set to Running", new Object[]{modelServiceInstanceGroupVO.getUuid(), modelServiceInstanceGroupVO.getStatus()}));
                for (ModelServiceInstanceVO instance2 : modelServiceInstanceGroupVO.getInstances()) {
                    instance2.setStatus(ModelServiceInstanceGroupStatus.Running.toString());
                    self.manager.dbf.update(instance2);
                }
            }
        } else {
            AIModelManagerImpl.logger.warn(String.format("model service instance group[uuid: %s] not found, skip create config and update state to running", new Object[]{self.groupVO.getUuid()}));
        }
        // Success is reported even when the group was set to Unknown, so the caller gets no
        // failure for that outcome.
        self.completion.success();
    }
}
