/*
 * Workflow step with rollback that deploys a model service into an existing instance group. run
 * reloads the group, fails the flow if the group is gone, marks it Starting and asks the backend
 * to deploy. AIModelManagerImpl$30$1 checks the deployment result, saves the instance urls and
 * puts the instance inventory in the flow data. rollback sends DeleteModelServiceInstanceGroupMsg
 * for the group through the "ai" service, and AIModelManagerImpl$30$2 continues the rollback
 * whatever the reply says.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.Platform;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;

class AIModelManagerImpl$30 implements Flow {
    String __name__ = "create-resource-to-run-service";
    final AIModelManagerImpl manager;
    private final ModelServiceInstanceGroupVO groupVO;
    private final ModelServiceBackend backend;
    private final ModelService modelService;
    private final ModelCenterVO modelCenter;
    private final ModelServiceInventory service;
    private final String modelServiceInstanceToken;

    AIModelManagerImpl$30(AIModelManagerImpl manager, ModelServiceInstanceGroupVO groupVO, ModelServiceBackend backend,
            ModelService modelService, ModelCenterVO modelCenter, ModelServiceInventory service,
            String modelServiceInstanceToken) {
        this.manager = manager;
        this.groupVO = groupVO;
        this.backend = backend;
        this.modelService = modelService;
        this.modelCenter = modelCenter;
        this.service = service;
        this.modelServiceInstanceToken = modelServiceInstanceToken;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // Reloaded instead of using groupVO, so the status change is written to the current row
        // and a deleted group stops the flow early.
        ModelServiceInstanceGroupVO reloaded = manager.dbf.findByUuid(groupVO.getUuid(), ModelServiceInstanceGroupVO.class);
        if (reloaded == null) {
            trigger.fail(Platform.operr("model service instance group[uuid: %s] not found, skip create-resource-to-run-service flow",
                    groupVO.getUuid()));
            return;
        }
        // update status
        reloaded.setStatus(ModelServiceInstanceGroupStatus.Starting);
        manager.dbf.update(reloaded);

        // The trigger is passed twice: as the completion's async backup and as the trigger the
        // callback continues or fails.
        backend.deployModelService(modelService, groupVO.getUuid(), modelCenter, service,
                new AIModelManagerImpl$30$1(this, trigger, new AsyncBackup[0], groupVO, trigger, service, data,
                        modelServiceInstanceToken));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // Rollback deletes the whole group by its uuid, however far run got.
        DeleteModelServiceInstanceGroupMsg msg = new DeleteModelServiceInstanceGroupMsg();
        msg.setUuid(groupVO.getUuid());
        // The message is routed inside the "ai" service by the group uuid just set on it.
        manager.bus.makeTargetServiceIdByResourceUuid(msg, "ai", msg.getUuid());
        manager.bus.send(msg, new AIModelManagerImpl$30$2(this, trigger, new AsyncBackup[0], trigger));
    }
}
