/*
 * Bus reply callback that turns a message reply into a Completion outcome. A failed reply calls
 * fail with the reply's error, and a successful one calls success. run sets the thread context and
 * then passes through the async-backup around advice before the body runs.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$62 extends CloudBusCallBack {
    /**
     * This Completion receives either success or fail for each reply, never both.
     */
    private final Completion completion;

    AIModelManagerImpl$62(AIModelManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the body runs through the async-backup aspect
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$62$AjcClosure1(os));
    }

    static final void run_aroundBody0(AIModelManagerImpl$62 self, MessageReply reply) {
        // The failure branch forwards the reply's own error code unchanged, so the completion sees
        // the exact cause.
        if (!reply.isSuccess()) {
            self.completion.fail(reply.getError());
        } else {
            self.completion.success();
        }

    }
}
