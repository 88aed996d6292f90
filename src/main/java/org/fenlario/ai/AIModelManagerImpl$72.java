/*
 * Bus callback that logs whether connecting to a model center succeeded. run restores the thread
 * context, then hands the callback and reply to the async-backup around advice through closure 1,
 * whose target run_aroundBody0 logs success, or the reply's error, together with the model center
 * uuid. Nothing else happens on either outcome.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$72 extends CloudBusCallBack {
    final AIModelManagerImpl aiModelManager;
    private final ModelCenterVO mc;

    AIModelManagerImpl$72(AIModelManagerImpl aiModelManager, AsyncBackup backup, AsyncBackup[] backups, ModelCenterVO mc) {
        super(backup, backups);
        this.aiModelManager = aiModelManager;
        this.mc = mc;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // The reply must be in slot 1, since closure 1 reads it from state[1].
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new AIModelManagerImpl$72$AjcClosure1(args));
    }

    static final void run_aroundBody0(AIModelManagerImpl$72 callback, MessageReply reply) {
        // Only the log text differs between the branches; a failed connection is not retried or
        // passed on from here.
        if (reply.isSuccess()) {
            AIModelManagerImpl.logger.debug(String.format("connect model center %s success", callback.mc.getUuid()));
        } else {
            AIModelManagerImpl.logger.debug(String.format("connect model center %s failed, because %s", callback.mc.getUuid(), reply.getError()));
        }

    }
}
