/*
 * Rollback reply callback for deleting a Kubernetes service. A failure is logged at info level and
 * does not block the rollback.
 */
package org.fenlario.ai.container;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$5$2 extends CloudBusCallBack {
    final ContainerModelServiceBackend$5 handler;
    private final FlowRollback trigger;

    ContainerModelServiceBackend$5$2(ContainerModelServiceBackend$5 handler, AsyncBackup backup, AsyncBackup[] backups, FlowRollback flowRollback) {
        super(backup, backups);
        this.handler = handler;
        this.trigger = flowRollback;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            this.handler.backend.logger.info(String.format("fail to delete kubernetes service when rollback, because %s", reply.getError().toString()));
        }
        // This runs after the optional log on both the success and failure paths.
        this.trigger.rollback();
    }
}
