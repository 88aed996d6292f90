/*
 * Callback for a container endpoint sync reply that only logs a failure as a warning; a successful
 * reply triggers nothing.
 */
package org.fenlario.ai.container;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$6$1 extends CloudBusCallBack {
    final ContainerModelServiceBackend$6 flow;

    ContainerModelServiceBackend$6$1(ContainerModelServiceBackend$6 flow, AsyncBackup backup, AsyncBackup... backups) {
        super(backup, backups);
        this.flow = flow;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            this.flow.backend.logger.warn(String.format("fail to sync container management endpoint, because %s", reply.getError().toString()));
        }
    }
}
