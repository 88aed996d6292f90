/*
 * Handles the bus reply to the StopVmInstanceMsg sent by VmModelServiceBackend$8, then moves that
 * flow's trigger on or fails it. run applies SetThreadContextAspect's before advice first. It then
 * wraps the body in AsyncBackupAspect's around advice through a closure over [this, reply].
 */
package org.fenlario.ai.vm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class VmModelServiceBackend$8$1 extends CloudBusCallBack {
    final VmModelServiceBackend$8 flow;
    private final FlowTrigger trigger;

    VmModelServiceBackend$8$1(VmModelServiceBackend$8 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
        // HasThreadContextAspect's after advice runs on the callback once its fields are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = reply;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new VmModelServiceBackend$8$1$AjcClosure1(args));
    }

    static final void run_aroundBody0(VmModelServiceBackend$8$1 self, MessageReply reply) {
        // Each reply ends in exactly one trigger call: fail with the reply's error, or next.
        if (!reply.isSuccess()) {
            self.trigger.fail(reply.getError());
            return;
        }
        self.trigger.next();
    }
}
