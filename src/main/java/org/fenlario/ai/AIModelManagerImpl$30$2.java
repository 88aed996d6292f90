/*
 * Handles the reply to the group-delete message sent by the create-resource-to-run-service
 * rollback. run sets the thread context and goes through the async-backup around advice before
 * run_aroundBody0 inspects the reply. run_aroundBody0 then resumes the rollback.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$30$2 extends CloudBusCallBack {
    final AIModelManagerImpl$30 flow;
    private final FlowRollback trigger;

    AIModelManagerImpl$30$2(AIModelManagerImpl$30 flow, AsyncBackup backup, AsyncBackup[] backups,
            FlowRollback trigger) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new AIModelManagerImpl$30$2$AjcClosure1(args));
    }

    static final void run_aroundBody0(AIModelManagerImpl$30$2 self, MessageReply reply) {
        // A failed delete is only logged at info level with the reply's error.
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.info(String.format("fail to delete model service instance, because of %s", reply.getError().toString()));
        }
        // Called on both outcomes, so a failed cleanup does not stop the rollback.
        self.trigger.rollback();
    }
}
