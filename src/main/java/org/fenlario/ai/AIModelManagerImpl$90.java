/*
 * Turns the reply to an add-model request into the published APIAddModelEvent. On failure the
 * event carries the reply's error, and on success it carries the inventory from the AddModelReply.
 * run sets the thread context and routes a closure through AsyncBackupAspect to run_aroundBody0.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIAddModelEvent;
import org.fenlario.ai.message.AddModelReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$90 extends CloudBusCallBack {
    final AIModelManagerImpl outer;

    private final APIAddModelEvent event;

    AIModelManagerImpl$90(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, APIAddModelEvent event) {
        super(backup, backups);
        this.outer = impl;

        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }


    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$90$AjcClosure1(new Object[]{this, reply}));
    }
    static final void run_aroundBody0(org.fenlario.ai.AIModelManagerImpl$90 ajc$this,org.fenlario.header.message.MessageReply reply) {
        // The return keeps a failed reply away from castReply, and the event is published exactly
        // once on each path.
        if (!reply.isSuccess()) {
            ajc$this.event.setError(reply.getError());
            ajc$this.outer.bus.publish(ajc$this.event);
            return;
        }

        // castReply expects a successful reply to be an AddModelReply.
        AddModelReply r = reply.castReply();
        ajc$this.event.setInventory(r.getInventory());
        ajc$this.outer.bus.publish(ajc$this.event);
    }

}
