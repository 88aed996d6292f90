/*
 * Bus callback for deleting the nginx rule of one instance within a WhileCompletion loop. run()
 * applies SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice on a
 * closure. The closure's body logs a warning with the instance uuid and error when the reply
 * failed, then calls whileCompletion.done(). A failed deletion is therefore only logged, and the
 * item is reported done just as on success.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$19$1 extends CloudBusCallBack {
    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new AIModelManagerImpl$19$1$AjcClosure1(new Object[]{this, reply}));
    }

    // body of run(), run inside the around advice
    static final void run_aroundBody0(AIModelManagerImpl$19$1 self, MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.warn(String.format("failed to delete nginx rule for instance[uuid: %s], %s",
                    self.bundle.getInstanceUuid(), reply.getError()));
        }
        // Called on both paths, so a failed reply still marks this item finished for the
        // WhileCompletion.
        self.whileCompletion.done();
    }

    final private AIModelManagerImpl$19 flow;
    final private AIModelManagerImpl.ModelInstanceBundle bundle;
    final private WhileCompletion whileCompletion;

    AIModelManagerImpl$19$1(AIModelManagerImpl$19 flow, AsyncBackup arg0, AsyncBackup[] arg1, AIModelManagerImpl.ModelInstanceBundle bundle, WhileCompletion whileCompletion) {
        super(arg0, arg1);
        this.flow = flow;
        this.bundle = bundle;
        this.whileCompletion = whileCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
}
