/*
 * Reply callback that maps a bus reply onto a flow step: a failure fails the trigger with the
 * reply's error, and a success calls next(). It makes no thread-context or async-backup aspect
 * calls.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$90$1 extends CloudBusCallBack {
    final AIModelManagerImpl$90 outer;

    private final FlowTrigger trigger;

    AIModelManagerImpl$90$1(AIModelManagerImpl$90 callback, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = callback;

        this.trigger = trigger;
    }


    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            trigger.fail(reply.getError());
            return;
        }

        trigger.next();
    }
}
