package org.fenlario.ai.vm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

/**
 * Bus callback for one instance message in the process loop. It feeds the reply into the While
 * item.
 */
class ProcessInstanceCallBack extends CloudBusCallBack {
    private final WhileCompletion whileCompletion;

    ProcessInstanceCallBack(AsyncBackup back, AsyncBackup[] backs, final WhileCompletion whileCompletion) {
        super(back, backs);
        this.whileCompletion = whileCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        // This before advice runs ahead of the around advice, so the body runs with that thread
        // context.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the body runs inside the async backup advice
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // The slot order this, reply must match the indexes the closure reads.
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new ProcessInstanceCallBack$AjcClosure1(os));
    }

    static final void run_aroundBody0(ProcessInstanceCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            callBack.whileCompletion.addError(reply.getError());
        }
        // Failed or not, this item is done and the other items carry on; the done completion then
        // fails the flow with the errors added.
        callBack.whileCompletion.done();
    }
}
