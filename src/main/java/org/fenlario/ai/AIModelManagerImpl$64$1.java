/*
 * Reply callback for the deploy message sent by the deploy-model-service-flow step. On success it
 * moves the workflow on to its next step. Otherwise it fails the chain with the reply's error,
 * which hands control to the chain's rollback and error handling.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$64$1 extends CloudBusCallBack {
    /**
     * This is the trigger of the step that sent the deploy message; each reply ends in exactly one
     * of next or fail on it.
     */
    private final FlowTrigger trigger;

    AIModelManagerImpl$64$1(AIModelManagerImpl$64 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the body runs through the async-backup aspect
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$64$1$AjcClosure1(os));
    }

    static final void run_aroundBody0(AIModelManagerImpl$64$1 self, MessageReply reply) {
        if (!reply.isSuccess()) {
            // The reply's error becomes the chain's error, which the flow error handler later
            // attaches to the API reply.
            self.trigger.fail(reply.getError());
        } else {
            self.trigger.next();
        }

    }
}
