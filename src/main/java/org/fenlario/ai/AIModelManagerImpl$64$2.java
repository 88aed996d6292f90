/*
 * Reply callback for the delete message sent while rolling back the deploy-model-service-flow
 * step. Whatever the reply, it continues the rollback chain. A failed delete is only logged at
 * debug level with the group uuid, so a group left behind does not stop earlier steps from rolling
 * back.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$64$2 extends CloudBusCallBack {
    /**
     * This is the group as reloaded just before the delete; it is used only for its uuid in the
     * log line.
     */
    private final ModelServiceInstanceGroupVO reloaded;
    private final FlowRollback trigger;

    AIModelManagerImpl$64$2(AIModelManagerImpl$64 flow, AsyncBackup backup, AsyncBackup[] backups, ModelServiceInstanceGroupVO reloaded, FlowRollback trigger) {
        super(backup, backups);
        this.reloaded = reloaded;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the body runs through the async-backup aspect
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$64$2$AjcClosure1(os));
    }

    static final void run_aroundBody0(AIModelManagerImpl$64$2 self, MessageReply reply) {
        if (!reply.isSuccess()) {
            AIModelManagerImpl.logger.debug(String.format("failed to delete model service instance group %s", self.reloaded.getUuid()));
        }

        // Rollback continues on both outcomes; making it depend on success would leave the rest of
        // the rollback chain waiting.
        self.trigger.rollback();
    }
}
