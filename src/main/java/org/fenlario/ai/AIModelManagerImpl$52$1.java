/*
 * Handles the bus reply to the group-delete message sent by the
 * delete-model-service-group-if-needed step, and turns that reply into `next()` or `fail()` on
 * that step's trigger. Like the other callbacks, it runs the thread-context before advice and then
 * passes its body to `AsyncBackupAspect` in a closure.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$52$1 extends CloudBusCallBack {
    final AIModelManagerImpl$52 outer;
    /**
     * Trigger of the step that sent the message; it is the only thing the reply body acts on.
     */
    private final FlowTrigger trigger;

    AIModelManagerImpl$52$1(final AIModelManagerImpl$52 outer,
            final AsyncBackup __ref,
            final AsyncBackup[] refs,
            final FlowTrigger trigger) {
        super(__ref, refs);
        this.outer = outer;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(final MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // The reply is packed with this object into the closure so the around advice can hand both
        // to `run_aroundBody0`.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new AIModelManagerImpl$52$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(final AIModelManagerImpl$52$1 self, final MessageReply reply) {
        // A failed reply stops the chain; otherwise the chain continues.
        if (!reply.isSuccess()) {
            // The reply's own error code becomes the flow's error unchanged, and the method
            // returns so `next()` is not also called.
            self.trigger.fail(reply.getError());
            return;
        }
        self.trigger.next();
    }
}
