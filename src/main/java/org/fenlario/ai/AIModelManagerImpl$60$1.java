/*
 * A bus callback that moves the workflow to its next step when any reply arrives.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$60$1 extends CloudBusCallBack {
    final /* synthetic */ AIModelManagerImpl$60 this$1;
    private final /* synthetic */ FlowTrigger val$trigger;

    AIModelManagerImpl$60$1(AIModelManagerImpl$60 aIModelManagerImpl$60, AsyncBackup asyncBackup, AsyncBackup[] asyncBackupArray,
                            FlowTrigger flowTrigger) {
        super(asyncBackup, asyncBackupArray);
        this.this$1 = aIModelManagerImpl$60;
        this.val$trigger = flowTrigger;
    }

    @Override
    public void run(MessageReply reply) {
        // The reply is not checked, so a failed reply still lets the flow continue.
        this.val$trigger.next();
    }
}
