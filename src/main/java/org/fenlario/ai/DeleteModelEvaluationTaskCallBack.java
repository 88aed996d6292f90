/*
 * Handles the reply to a model evaluation task deletion. It publishes the
 * APIDeleteModelEvaluationTaskEvent, with the reply's error copied in on failure, then advances
 * the SyncTaskChain. run applies SetThreadContextAspect's before advice and routes {this, reply}
 * through AsyncBackupAspect's around advice using a DeleteModelEvaluationTaskRunClosure, which
 * calls runBody.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteModelEvaluationTaskEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class DeleteModelEvaluationTaskCallBack extends CloudBusCallBack {
    final AIModelManagerImpl manager;
    private final APIDeleteModelEvaluationTaskEvent event;
    /**
     * Task chain that runBody advances once it has published the event.
     */
    private final SyncTaskChain chain;

    DeleteModelEvaluationTaskCallBack(
            AIModelManagerImpl manager,
            AsyncBackup __ast_BACKUP,
            AsyncBackup[] __ast_DEPENDS,
            APIDeleteModelEvaluationTaskEvent event,
            SyncTaskChain chain
    ) {
        super(__ast_BACKUP, __ast_DEPENDS);
        this.manager = manager;
        this.event = event;
        this.chain = chain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        Object[] args = new Object[]{this, reply};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new DeleteModelEvaluationTaskRunClosure(args));
    }

    static final void runBody(DeleteModelEvaluationTaskCallBack self, MessageReply reply) {
        // A successful reply adds nothing to the event; only the failure case changes it before
        // publishing.
        if (!reply.isSuccess()) {
            self.event.setError(reply.getError());
        }
        self.manager.bus.publish(self.event);

        // Called after publish on both the success and failure paths, so the chain moves on
        // whatever the reply.
        self.chain.next();
    }
}
