/*
 * Bus callback for one instance's nginx-rule delete. A failed reply is only logged as a warning,
 * and the loop iteration is marked done in both cases, so one failed instance does not stop the
 * other deletes.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$2$2 extends CloudBusCallBack {
    final AIModelManagerImpl$2 outer;
    private final AIModelManagerImpl.ModelInstanceBundle bundle;
    private final WhileCompletion whileCompletion;

    AIModelManagerImpl$2$2(AIModelManagerImpl$2 outer, AsyncBackup backup, AsyncBackup[] backups, AIModelManagerImpl.ModelInstanceBundle bundle, WhileCompletion whileCompletion) {
        super(backup, backups);
        this.outer = outer;
        this.bundle = bundle;
        this.whileCompletion = whileCompletion;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.warn(String.format("failed to delete nginx rule for instance[uuid: %s], %s", this.bundle.getInstanceUuid(), reply.getError()));
        }

        // Reached on success and failure alike, so every reply counts this iteration as finished.
        this.whileCompletion.done();
    }
}
