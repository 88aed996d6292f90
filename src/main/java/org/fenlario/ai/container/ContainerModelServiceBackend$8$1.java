/*
 * Per-message reply callback for the kubernetes service deletions started by
 * ContainerModelServiceDeleteKubernetesServiceSubFlow. Each reply finishes one While iteration. A
 * failed reply first records an error on that iteration's WhileCompletion, so the batch's final
 * handler, ContainerModelServiceBackend$8$2, finds it among the causes. The body runs inside
 * AsyncBackupAspect's around advice once the thread context is restored.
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

class ContainerModelServiceBackend$8$1 extends CloudBusCallBack {
    final ContainerModelServiceDeleteKubernetesServiceSubFlow flow;
    private final WhileCompletion completion;

    ContainerModelServiceBackend$8$1(ContainerModelServiceDeleteKubernetesServiceSubFlow o, AsyncBackup backup,
            AsyncBackup[] backups, WhileCompletion completion) {
        super(backup, backups);
        this.flow = o;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf()
                .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                        new ContainerModelServiceBackend$8$1$AjcClosure1(new Object[] { this, reply }));
    }

    static final void runBody(ContainerModelServiceBackend$8$1 self, MessageReply reply) {
        // A failure only adds an error here and does not stop the other deletions in the batch.
        if (!reply.isSuccess()) {
            self.completion
                    .addError(Platform.operr(reply.getError(), "fail to delete kubernetes service, because %s",
                            new Object[] { reply.getError().toString() }));
        }

        // Called on both paths, so every reply ends its iteration exactly once whether it
        // succeeded or not.
        self.completion.done();
    }
}
