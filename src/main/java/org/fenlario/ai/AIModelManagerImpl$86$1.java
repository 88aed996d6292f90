/*
 * Reply callback for the zdfs delete sent by the model-center delete flow. It always advances the
 * flow trigger, whether the delete succeeded or not, so a failed zdfs cleanup does not stop the
 * chain. run sets the thread context and passes a closure through AsyncBackupAspect to
 * run_aroundBody0.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$86$1 extends CloudBusCallBack {
    final AIModelManagerImpl$86 outer;

    private final FlowTrigger trigger;

    AIModelManagerImpl$86$1(AIModelManagerImpl$86 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = flow;

        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }


    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$86$1$AjcClosure1(new Object[]{this, reply}));
    }
    static final void run_aroundBody0(org.fenlario.ai.AIModelManagerImpl$86$1 self,org.fenlario.header.message.MessageReply reply) {
        // A failed reply is deliberately treated like success. The early return keeps next() to a
        // single call for each reply.
        if (!reply.isSuccess()) {
            // ignore this failure
            self.trigger.next();
            return;
        }

        self.trigger.next();
    }

}
