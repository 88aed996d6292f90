/*
 * Reply callback for the deployment-replace message sent by
 * ContainerModelServiceGroupUpdateDeploymentSubFlow, which turns the bus reply into the flow's
 * next step or its failure. run first applies the SetThreadContextAspect before-advice. It then
 * packs itself and the reply into a closure and hands it to the AsyncBackupAspect around-advice;
 * when that advice proceeds, run_aroundBody0 does the actual work.
 */
package org.fenlario.ai.container;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$14$1
extends CloudBusCallBack {
    private final FlowTrigger trigger;
    final ContainerModelServiceGroupUpdateDeploymentSubFlow outer$0;

    /**
     * The sending flow passes its trigger both as the backup and as flowTrigger, with an empty
     * backup array.
     */
    ContainerModelServiceBackend$14$1(ContainerModelServiceGroupUpdateDeploymentSubFlow outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger flowTrigger) {
        super(backup, backups);
        this.outer$0 = outer;
        this.trigger = flowTrigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect asyncBackupAspect = AsyncBackupAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, reply};
        ContainerModelServiceBackend$14$1$AjcClosure1 closure = new ContainerModelServiceBackend$14$1$AjcClosure1(closureArgs);
        asyncBackupAspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, closure);
    }

    static final void run_aroundBody0(ContainerModelServiceBackend$14$1 callback, MessageReply reply) {
        // A failed reply fails the flow with the reply's own error; only a successful reply
        // advances it.
        if (!reply.isSuccess()) {
            callback.trigger.fail(reply.getError());
            return;
        }
        callback.trigger.next();
    }
}
