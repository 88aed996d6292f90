/*
 * Done handler for the distributed deploy flow chain. It reloads the instance group, calls
 * access$15 on the manager with it, and then settles the status. If the group is still in one of
 * the manager's intermediate statuses, the group and each of its instances become Unknown;
 * otherwise they all become Running. It then publishes an APIDeployModelServiceEvent that answers
 * the original message and carries the group inventory, reloaded once more.
 */
package org.fenlario.ai;

import java.util.Iterator;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.APIDeployModelServiceEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$65 extends FlowDoneHandler {
    final AIModelManagerImpl manager;
    /**
     * This is the group as captured when the handler was built; it is reloaded before use, not
     * read directly.
     */
    private final ModelServiceInstanceGroupVO groupVO;
    private final APIDeployDistributedModelServiceMsg msg;

    AIModelManagerImpl$65(AIModelManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, ModelServiceInstanceGroupVO groupVO, APIDeployDistributedModelServiceMsg msg) {
        super(backup, backups);
        this.manager = manager;
        this.groupVO = groupVO;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the body runs through the async-backup aspect
    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$65$AjcClosure1(os));
    }

    static final void handle_aroundBody0(AIModelManagerImpl$65 self, Map data) {
        // Reloading reads the current database state rather than the copy captured at
        // construction.
        ModelServiceInstanceGroupVO reloaded = self.manager.dbf.reload(self.groupVO);
        if (reloaded != null) {
            AIModelManagerImpl.access$15(self.manager, reloaded);
            // For example, a group whose status is in intermediateStatus is stored as Unknown,
            // while any other status, including one that was already Running, is overwritten with
            // Running.
            if (AIModelManagerImpl.intermediateStatus.contains(reloaded.getStatus())) {
                reloaded.setStatus(ModelServiceInstanceGroupStatus.Unknown);
                // The group is saved before its instances; each instance is then saved separately
                // with the enum's string form as its status.
                self.manager.dbf.update(reloaded);
                AIModelManagerImpl.logger.trace(String.format("model service instance group[uuid: %s] status is %s, set to Unknown", reloaded.getUuid(), reloaded.getStatus()));
                Iterator iterator = reloaded.getInstances().iterator();

                while(iterator.hasNext()) {
                    ModelServiceInstanceVO instance = (ModelServiceInstanceVO)iterator.next();
                    instance.setStatus(ModelServiceInstanceGroupStatus.Unknown.toString());
                    self.manager.dbf.update(instance);
                }
            } else {
                // Outside the intermediate statuses the deploy is treated as settled, and the same
                // status is pushed down to every instance.
                reloaded.setStatus(ModelServiceInstanceGroupStatus.Running);
                self.manager.dbf.update(reloaded);
                AIModelManagerImpl.logger.debug(String.format("model service instance group[uuid: %s] status is %s, set to Running", reloaded.getUuid(), reloaded.getStatus()));
                Iterator iterator = reloaded.getInstances().iterator();

                while(iterator.hasNext()) {
                    ModelServiceInstanceVO instance = (ModelServiceInstanceVO)iterator.next();
                    instance.setStatus(ModelServiceInstanceGroupStatus.Running.toString());
                    self.manager.dbf.update(instance);
                }
            }
        } else {
            // A missing group gets no status change, but the event below is still published.
            AIModelManagerImpl.logger.warn(String.format("model service instance group[uuid: %s] not found, skip create config and update state to running", self.groupVO.getUuid()));
        }

        // The event carries the API message id so the caller can match it to its request.
        APIDeployModelServiceEvent event = new APIDeployModelServiceEvent(self.msg.getId());
        // This second reload picks up the status updates saved above.
        event.setInventory(ModelServiceInstanceGroupInventory.valueOf(self.manager.dbf.reload(self.groupVO)));
        self.manager.bus.publish(event);
    }
}
