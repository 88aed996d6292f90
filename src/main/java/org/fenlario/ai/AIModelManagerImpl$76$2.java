/*
 * Bus callback used during rollback. A failed deletion of the model service instance group is only
 * logged at debug level with the group's uuid, and the rollback carries on either way.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$76$2 extends CloudBusCallBack {
    final AIModelManagerImpl$76 flow;
    private final ModelServiceInstanceGroupVO val$reloaded;
    private final FlowRollback val$trigger;

    AIModelManagerImpl$76$2(AIModelManagerImpl$76 flow, AsyncBackup backup, AsyncBackup[] asyncBackupArr, ModelServiceInstanceGroupVO modelServiceInstanceGroupVO, FlowRollback flowRollback) {
        super(backup, asyncBackupArr);
        this.flow = flow;
        this.val$reloaded = modelServiceInstanceGroupVO;
        this.val$trigger = flowRollback;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.debug(String.format("failed to delete model service instance group %s", new Object[]{this.val$reloaded.getUuid()}));
        }
        // Reached on both success and failure, so the rollback chain does not stop at this step.
        this.val$trigger.rollback();
    }
}
