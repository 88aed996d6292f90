/*
 * Flow step that sends the prepared DeleteDeploymentMsg to the container service and hands the
 * reply to ContainerModelServiceBackend$7$1. That handler records the returned native host UUIDs
 * in the flow data under the token key, then advances or fails the flow.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.container.message.DeleteDeploymentMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class ContainerModelServiceDeleteDeploymentSubFlow extends NoRollbackFlow {
    String __name__ = "delete-deployment";
    final ContainerModelServiceBackend backend;
    private final DeleteDeploymentMsg deleteDeploymentMsg;
    private final ModelServiceInstanceVO instance;
    private final String nativeHostUuidsToken;

    ContainerModelServiceDeleteDeploymentSubFlow(ContainerModelServiceBackend backend, DeleteDeploymentMsg msg,
            ModelServiceInstanceVO vo, String s) {
        super();
        this.backend = backend;
        this.deleteDeploymentMsg = msg;
        this.instance = vo;
        this.nativeHostUuidsToken = s;
    }

    public void run(FlowTrigger trigger, Map data) {
        // The target service id is derived from the model service instance's UUID, not from any
        // field of the message itself.
        this.backend.bus.makeTargetServiceIdByResourceUuid(this.deleteDeploymentMsg, "container",
                this.instance.getUuid());
        // The trigger is passed both as the callback's backup and as the trigger it advances. The
        // data map and token let the handler store host UUIDs for later steps.
        this.backend.bus.send(this.deleteDeploymentMsg,
                new ContainerModelServiceBackend$7$1(this, trigger, new AsyncBackup[0], trigger, data, nativeHostUuidsToken));
    }
}
