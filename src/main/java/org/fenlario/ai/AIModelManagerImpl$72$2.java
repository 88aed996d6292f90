/*
 * Bus callback for a rollback step: whatever the reply, it continues the rollback through the
 * stored trigger, and a failed reply only adds a debug line naming the reloaded group's uuid.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$72$2 extends CloudBusCallBack {
    final AIModelManagerImpl$72 outer;
    private final ModelServiceInstanceGroupVO reloaded;
    private final FlowRollback trigger;

    AIModelManagerImpl$72$2(AIModelManagerImpl$72 outer, AsyncBackup backup, AsyncBackup[] backups, ModelServiceInstanceGroupVO reloaded, FlowRollback trigger) {
        super(backup, backups);
        this.outer = outer;
        this.reloaded = reloaded;
        this.trigger = trigger;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.debug(String.format("failed to delete model service instance group %s", this.reloaded.getUuid()));
        }

        // This call sits outside the if, so a failed delete reply still lets the rest of the
        // rollback proceed.
        this.trigger.rollback();
    }
}
