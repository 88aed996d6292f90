/*
 * Bus callback that moves a workflow forward: a successful reply calls next on the stored trigger,
 * and a failed one calls fail with the reply's error, so exactly one of the two is invoked per
 * reply.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$72$1 extends CloudBusCallBack {
    final AIModelManagerImpl$72 outer;
    private final FlowTrigger trigger;

    AIModelManagerImpl$72$1(AIModelManagerImpl$72 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = outer;
        this.trigger = trigger;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            this.trigger.fail(reply.getError());
        } else {
            this.trigger.next();
        }

    }
}
