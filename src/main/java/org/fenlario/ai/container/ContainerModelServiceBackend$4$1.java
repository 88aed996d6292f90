/*
 * Reply callback for the container endpoint sync message that
 * ContainerModelServiceCreateEndpointSubFlow sends. run first applies the thread-context
 * before-advice, then packs itself and the reply into a closure so that the async backup around
 * advice runs run_aroundBody0. The body only logs a failed sync. On success it does nothing,
 * because the flow has already moved on.
 */
package org.fenlario.ai.container;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$4$1 extends CloudBusCallBack {
    final ContainerModelServiceCreateEndpointSubFlow flow;

    ContainerModelServiceBackend$4$1(ContainerModelServiceCreateEndpointSubFlow flow, AsyncBackup backup, AsyncBackup... backups) {
        super(backup, backups);
        this.flow = flow;
        // The HasThreadContextAspect after-advice runs on each new instance once its fields are
        // set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the body runs inside the async backup around advice
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // The slot order must match what the closure reads back: the callback at 0 and the reply
        // at 1.
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ContainerModelServiceBackend$4$1$AjcClosure1(os));
    }

    static final void run_aroundBody0(ContainerModelServiceBackend$4$1 callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            callback.flow.backend.logger.warn(String.format("fail to sync container management endpoint, because %s", reply.getError().toString()));
        }
    }
}
