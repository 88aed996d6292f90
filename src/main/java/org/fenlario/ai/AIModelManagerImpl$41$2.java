/*
 * Rollback callback for deleting a model service instance. A failed delete reply is only logged at
 * info level, and rollback is called in either case, so a failed cleanup does not halt the
 * rollback chain.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$41$2 extends CloudBusCallBack {

    AIModelManagerImpl$41 this$1;
    private final FlowRollback val$trigger;

    AIModelManagerImpl$41$2(AIModelManagerImpl$41 outer, AsyncBackup backup, AsyncBackup[] backups, FlowRollback rollback) {
        super(backup, backups);
        this.this$1 = outer;
        this.val$trigger = rollback;
    }

    @Override
    public void run(MessageReply rly) {
        if (!rly.isSuccess()) {
            AIModelManagerImpl.logger.info(String.format("fail to delete model service instance, because of %s", rly.getError().toString()));
        }
        this.val$trigger.rollback();
    }
}
