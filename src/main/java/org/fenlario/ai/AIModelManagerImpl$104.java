/*
 * A bus callback that turns the reply to an add model service request into an
 * APIAddModelServiceEvent and publishes exactly one event per reply. A failed reply copies its
 * error onto the event and returns early. A successful reply is cast to AddModelServiceReply, and
 * its inventory is copied onto the event.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIAddModelServiceEvent;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$104 extends CloudBusCallBack {
    final AIModelManagerImpl outer;
    private final APIAddModelServiceEvent event;

    AIModelManagerImpl$104(AIModelManagerImpl outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, APIAddModelServiceEvent event) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            event.setError(reply.getError());
            outer.bus.publish(event);
            return;
        }

        // The cast is reached only for successful replies, which here are expected to be
        // AddModelServiceReply.
        AddModelServiceReply r = reply.castReply();
        event.setInventory(r.getInventory());
        outer.bus.publish(event);
    }
}
