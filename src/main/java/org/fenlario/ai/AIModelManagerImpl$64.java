/*
 * Workflow step named deploy-model-service-flow that asks the ai service to deploy the message's
 * model services into an instance group, and undoes that by deleting the group. run stamps each
 * service with the API message's session and timeout and converts it to a LinkedHashMap. It then
 * sends a single DeployModelServiceMsg addressed by the group uuid, and the reply callback
 * advances or fails the chain. rollback reloads the group from the database and sends a delete
 * only if the group still exists.
 */
package org.fenlario.ai;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.utils.gson.JSONObjectUtil;

class AIModelManagerImpl$64 implements Flow {
    String __name__;
    final AIModelManagerImpl manager;
    private final APIDeployDistributedModelServiceMsg msg;
    private final ModelServiceInstanceGroupVO groupVO;

    AIModelManagerImpl$64(AIModelManagerImpl manager, APIDeployDistributedModelServiceMsg msg, ModelServiceInstanceGroupVO groupVO) {
        this.manager = manager;
        this.msg = msg;
        this.groupVO = groupVO;
        this.__name__ = "deploy-model-service-flow";
    }

    public void run(FlowTrigger trigger, Map data) {
        DeployModelServiceMsg deployMsg = new DeployModelServiceMsg();
        deployMsg.setUuid(this.groupVO.getUuid());
        // Class.toString gives the form "class
        // org.fenlario.ai.message.APIDeployDistributedModelServiceMsg", so the stored type
        // includes the "class " prefix.
        deployMsg.setMessageType(this.msg.getClass().toString());
        deployMsg.setModelServices(this.msg.getModelServices().stream().map((service) -> {
            // Session and timeout are written onto the message's own service objects, so the
            // mapping changes them as a side effect before each one is converted.
            service.setSession(this.msg.getSession());
            service.setTimeout(this.msg.getTimeout());
            return JSONObjectUtil.rehashObject(service, LinkedHashMap.class);
        }).collect(Collectors.toList()));
        // The message is addressed to the ai service, with the destination chosen from the group
        // uuid.
        this.manager.bus.makeTargetServiceIdByResourceUuid(deployMsg, "ai", deployMsg.getUuid());
        // The trigger is passed both as the async backup and as the trigger the reply callback
        // advances or fails.
        this.manager.bus.send(deployMsg, new AIModelManagerImpl$64$1(this, trigger, new AsyncBackup[0], trigger));
    }

    public void rollback(FlowRollback trigger, Map data) {
        // Reloading by uuid tells whether the group is still in the database before anything is
        // deleted.
        ModelServiceInstanceGroupVO reloaded = this.manager.dbf.findByUuid(this.groupVO.getUuid(), ModelServiceInstanceGroupVO.class);
        if (reloaded == null) {
            AIModelManagerImpl.logger.debug(String.format("model service instance group %s not exists, skip rollback", this.groupVO.getUuid()));
            // A group that is already gone needs no delete, so the rollback simply continues.
            trigger.rollback();
        } else {
            DeleteModelServiceInstanceGroupMsg deleteMsg = new DeleteModelServiceInstanceGroupMsg();
            deleteMsg.setUuid(reloaded.getUuid());
            this.manager.bus.makeTargetServiceIdByResourceUuid(deleteMsg, "ai", deleteMsg.getUuid());
            // The reloaded group and the trigger go to the callback, which logs any failure and
            // then continues the rollback.
            this.manager.bus.send(deleteMsg, new AIModelManagerImpl$64$2(this, trigger, new AsyncBackup[0], reloaded, trigger));
        }
    }
}
