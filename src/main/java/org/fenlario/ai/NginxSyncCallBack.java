/*
 * Flow step callback for the reply to an nginx configuration sync. A failed reply is logged as a
 * warning with its error, and the flow is still advanced, so a sync failure does not stop the
 * flow.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class NginxSyncCallBack extends CloudBusCallBack {
    final DeleteDatasetEventCompletion owner;
    private final FlowTrigger trigger;

    NginxSyncCallBack(
            DeleteDatasetEventCompletion owner,
            AsyncBackup __ast_BACKUP,
            AsyncBackup[] __ast_DEPENDS,
            FlowTrigger trigger
    ) {
        super(__ast_BACKUP, __ast_DEPENDS);
        this.owner = owner;
        this.trigger = trigger;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.warn(String.format("failed to sync nginx configuration, %s", reply.getError()));
        }
        // Reached on both outcomes; this step never fails the flow.
        trigger.next();
    }
}
