/*
 * Handles the bus reply to one restart-group message. It writes success or the reply's error into
 * a batch operation result, logs the outcome with the message's uuid, and then signals the
 * while-completion. run sets the thread context and passes runBody to the async-backup around
 * advice through a RestartGroupCallBackClosure, which reads the reply from index 1 of its state.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.MessageReply;

class RestartGroupCallBack extends org.fenlario.core.cloudbus.CloudBusCallBack {
    private final RestartModelServiceGroupMsg rmsg;

    /**
     * runBody updates this object in place; it is the only output this callback produces.
     */
    private final APIBatchRequest.BatchOperationResult result;

    private final WhileCompletion whileCompletion;

    RestartGroupCallBack(org.fenlario.ai.AIModelManagerImpl parent, org.fenlario.header.core.AsyncBackup backup,
            org.fenlario.header.core.AsyncBackup[] backups,  org.fenlario.ai.RestartModelServiceGroupMsg rmsgarg,
            org.fenlario.header.message.APIBatchRequest.BatchOperationResult resultarg, org.fenlario.header.core.WhileCompletion whileCompletionarg) {
        super(backup, backups);
        this.rmsg=rmsgarg;
        this.result=resultarg;
        this.whileCompletion=whileCompletionarg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the actual body runs inside the async-backup aspect through RestartGroupCallBackClosure
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Index 0 holds this callback and index 1 the reply; RestartGroupCallBackClosure relies on
        // that order.
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new RestartGroupCallBackClosure(args));
    }

    static final void runBody(RestartGroupCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.warn(String.format("Failed to restart model service group %s, because %s",
                    callBack.rmsg.getUuid(),
                    reply.getError()));
            // The error is copied before success is cleared, so a failed entry carries the cause
            // reported in the reply.
            callBack.result.setError(reply.getError());
            callBack.result.setSuccess(false);
        } else {
            AIModelManagerImpl.logger.debug(String.format("Restart model service group %s successfully",
                    callBack.rmsg.getUuid()));
            callBack.result.setSuccess(true);
        }
        // Reached on both branches, so the waiting loop is signalled whether the restart succeeded
        // or failed.
        callBack.whileCompletion.done();
    }
}
