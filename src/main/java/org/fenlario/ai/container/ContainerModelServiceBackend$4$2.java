/*
 * Rollback reply callback for deleting a Kubernetes service. A failed delete is only logged at
 * info level, and the rollback chain continues either way.
 */
package org.fenlario.ai.container;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$4$2 extends CloudBusCallBack {
    final ContainerModelServiceBackend$4 flow;
    private final FlowRollback trigger;

    ContainerModelServiceBackend$4$2(ContainerModelServiceBackend$4 flow, AsyncBackup backup, AsyncBackup[] backups, FlowRollback flowRollback) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = flowRollback;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            this.flow.backend.logger.info(String.format("fail to delete kubernetes service when rollback, because %s", reply.getError().toString()));
        }
        // This is called whatever the reply, so a failed delete does not stop the remaining
        // rollbacks from running.
        this.trigger.rollback();
    }
}
