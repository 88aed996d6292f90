/*
 * Bus callback that moves a workflow flow on to its next step when a message reply arrives.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

// org.fenlario.ai.AIModelManagerImpl
/* class org.fenlario.ai.AIModelManagerImpl$93$1 */
class AIModelManagerImpl$93$1 extends CloudBusCallBack {
    final AIModelManagerImpl$93 this$1;
    /**
     * Trigger of the flow step that sent the message; each call to run advances it once.
     */
    final private FlowTrigger val$trigger;

    AIModelManagerImpl$93$1(AIModelManagerImpl$93 outer, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, FlowTrigger flowTrigger) {
        super(asyncBackup, asyncBackups);
        this.this$1 = outer;
        this.val$trigger = flowTrigger;
    }

    @Override // org.fenlario.core.cloudbus.CloudBusCallBack
    public void run(MessageReply messageReply) {
        // Both branches call next(), so the flow continues whether or not the reply succeeded, and
        // no error is handed to the trigger.
        if (!messageReply.isSuccess()) {
            this.val$trigger.next();
        } else {
            this.val$trigger.next();
        }
    }
}
