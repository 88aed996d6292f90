/*
 * Runs as a workflow step with no rollback: it asks the "ai" service to allocate a service
 * instance for a model service inside a named instance group. It fills an AllocateModelServiceMsg
 * with the model service uuid and the group's name, and routes it by that uuid. It then sends it
 * with AIModelManagerImpl$29$1 as the reply callback, handing that callback the flow trigger and
 * the model service.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.AllocateModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$29 extends NoRollbackFlow {
    String __name__ = "allocate-service-instance-name";
    final AIModelManagerImpl manager;
    private final ModelService modelService;
    private final ModelServiceInstanceGroupVO groupVO;

    AIModelManagerImpl$29(AIModelManagerImpl manager, ModelService modelService, ModelServiceInstanceGroupVO groupVO) {
        super();
        this.manager = manager;
        this.modelService = modelService;
        this.groupVO = groupVO;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        AllocateModelServiceMsg amsg = new AllocateModelServiceMsg();
        amsg.setUuid(modelService.getUuid());
        amsg.setModelServiceGroupName(groupVO.getName());
        // Sets the destination inside the "ai" service from the model service uuid, before the
        // message is sent.
        manager.bus.makeTargetServiceIdByResourceUuid(amsg, "ai", modelService.getUuid());
        manager.bus.send(amsg, new AIModelManagerImpl$29$1(this, trigger, new AsyncBackup[0], trigger, modelService));
    }
}
