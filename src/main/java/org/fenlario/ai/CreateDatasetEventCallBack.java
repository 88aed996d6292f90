/*
 * Publishes an APICreateDatasetEvent once a dataset creation reply arrives on the bus. The
 * constructor runs HasThreadContextAspect's after advice. run applies SetThreadContextAspect's
 * before advice, then wraps {this, reply} in a CreateDatasetEventRunClosure and hands it to
 * AsyncBackupAspect's around advice. That closure calls runBody, which fills in the event and
 * publishes it.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APICreateDatasetEvent;
import org.fenlario.ai.message.CreateDatasetReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class CreateDatasetEventCallBack extends CloudBusCallBack {
    final AIModelManagerImpl manager;
    private final APICreateDatasetEvent event;

    CreateDatasetEventCallBack(
            AIModelManagerImpl manager,
            AsyncBackup __ast_BACKUP,
            AsyncBackup[] __ast_DEPENDS,
            APICreateDatasetEvent event
    ) {
        super(__ast_BACKUP, __ast_DEPENDS);
        this.manager = manager;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        Object[] args = new Object[]{this, reply};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new CreateDatasetEventRunClosure(args));
    }

    /**
     * Sets either the error or the inventory, never both. It publishes the same event on both
     * paths, so a failed reply still results in a published event.
     */
    static final void runBody(CreateDatasetEventCallBack self, MessageReply reply) {
        if (!reply.isSuccess()) {
            self.event.setError(reply.getError());
        } else {
            self.event.setInventory(((CreateDatasetReply) reply.castReply()).getInventory());
        }
        self.manager.bus.publish(self.event);
    }
}
