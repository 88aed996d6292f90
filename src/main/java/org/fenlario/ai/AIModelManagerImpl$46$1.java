/*
 * Handles the reply to the nginx configuration sync message that the sync-nginx-configuration flow
 * sends, and moves that flow on whatever the reply says. A failed reply is only logged as a
 * warning, so a sync failure does not stop the surrounding flow chain.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$46$1 extends CloudBusCallBack {
    final AIModelManagerImpl$46 outer;
    private final FlowTrigger trigger;

    AIModelManagerImpl$46$1(AIModelManagerImpl$46 flow, AsyncBackup core, AsyncBackup[] chainTasks, FlowTrigger flowTrigger) {
        super(core, chainTasks);
        this.outer = flow;
        this.trigger = flowTrigger;
        // Runs the thread-context aspect after construction, before the bus holds the callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        run_aroundBody0(this, reply);
    }

    // body of run
    static final void run_aroundBody0(AIModelManagerImpl$46$1 callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.warn(String.format("failed to sync nginx configuration, %s", new Object[]{reply.getError()}));
        }
        // Runs on success and on failure alike, so the flow always continues after the reply, even
        // when nginx could not be configured.
        callback.trigger.next();
    }
}
