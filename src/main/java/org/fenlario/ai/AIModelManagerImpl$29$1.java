/*
 * Handles the message bus reply to a model service allocation request inside a flow step. A failed
 * reply fails the flow step with the reply's error. A successful one copies the allocated instance
 * name onto the shared ModelService and advances the flow. As with the other callbacks, the public
 * run method passes through thread-context advice and async backup around advice before the body
 * executes.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.AllocateModelServiceReply;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$29$1 extends CloudBusCallBack {
    final AIModelManagerImpl$29 flow;

    private final FlowTrigger trigger;
    /**
     * ModelService object owned by the enclosing flow; this callback writes the allocated instance
     * name into it.
     */
    private final ModelService modelService;

    AIModelManagerImpl$29$1(AIModelManagerImpl$29 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, ModelService modelService) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
        this.modelService = modelService;
        // Runs after both fields are set, so the aspect is handed a fully built callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        // Slot 0 is the callback and slot 1 the reply; the closure reads the reply from slot 1.
        args[0] = this;
        args[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new AIModelManagerImpl$29$1$AjcClosure1(args));
    }

    // callback body, run inside the async backup advice
    static final void run_aroundBody0(AIModelManagerImpl$29$1 self, MessageReply reply) {
        // Failure goes to trigger.fail rather than next(), so the flow stops here and no instance
        // name is set.
        if (!reply.isSuccess()) {
            self.trigger.fail(reply.getError());
        } else {
            // The cast assumes a successful reply to this request is an AllocateModelServiceReply;
            // any other reply type throws ClassCastException.
            AllocateModelServiceReply areply = ((AllocateModelServiceReply) reply.castReply());
            AIModelManagerImpl.logger.debug(String.format("allocate model service instance name: %s", areply.getName()));
            // The name is stored before next() so later flow steps can read it from the shared
            // ModelService.
            self.modelService.setInstanceName(areply.getName());
            self.trigger.next();
        }
    }
}
