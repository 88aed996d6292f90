/*
 * Per-message reply callback for the While loop in
 * ContainerModelServiceGroupDeleteDeploymentSubFlow, with one instance per
 * ReplaceKubernetesServiceMsg sent. run applies the SetThreadContextAspect before-advice and
 * routes its body through the AsyncBackupAspect around-advice, using a closure that holds itself
 * and the reply. The body does not fail the flow. It records a failure on the loop's
 * WhileCompletion, which leaves the pass-or-fail decision to the loop's final completion.
 */
package org.fenlario.ai.container;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$15$1
extends CloudBusCallBack {
    private final WhileCompletion whileCompletion;
    final ContainerModelServiceGroupDeleteDeploymentSubFlow outer$0;

    /**
     * The same whileCompletion arrives both as the backup and as the completion this callback
     * reports to.
     */
    ContainerModelServiceBackend$15$1(ContainerModelServiceGroupDeleteDeploymentSubFlow outer, AsyncBackup backup, AsyncBackup[] backups, WhileCompletion whileCompletion) {
        super(backup, backups);
        this.outer$0 = outer;
        this.whileCompletion = whileCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect asyncBackupAspect = AsyncBackupAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, reply};
        ContainerModelServiceBackend$15$1$AjcClosure1 closure = new ContainerModelServiceBackend$15$1$AjcClosure1(closureArgs);
        asyncBackupAspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, closure);
    }

    static final void run_aroundBody0(ContainerModelServiceBackend$15$1 callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            callback.whileCompletion.addError(Platform.operr(reply.getError(), "fail to create kubernetes service, because %s", reply.getError().toString()));
        }
        // done is called whether the reply succeeded or failed, so the loop always learns that
        // this item is finished; any error added above stays on the completion.
        callback.whileCompletion.done();
    }
}
