/*
 * A return-value completion for updating a model service inside a chain task. Both outcomes
 * publish the APIUpdateModelServiceEvent through the manager reached via outer.outer and then call
 * chain.next(). Success first sets the returned inventory on the event, and failure first sets the
 * error code.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.APIUpdateModelServiceEvent;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

/***
 * APIUpdateModelServiceMsg
 */
class AIModelManagerImpl$105$1 extends ReturnValueCompletion<ModelServiceInventory> {
    final AIModelManagerImpl$105 outer;
    private final APIUpdateModelServiceEvent event;
    private final SyncTaskChain chain;

    AIModelManagerImpl$105$1(AIModelManagerImpl$105 outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, APIUpdateModelServiceEvent event, SyncTaskChain chain) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.event = event;
        this.chain = chain;
    }

    @Override
    public void success(ModelServiceInventory modelServiceInventory) {
        event.setInventory(modelServiceInventory);
        outer.outer.bus.publish(event);
        // The chain is released here, after publishing, so the next task in the chain starts only
        // once this update's event is out.
        chain.next();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        event.setError(errorCode);
        outer.outer.bus.publish(event);
        // The failure branch must also call chain.next(), or the chain would not move past this
        // update.
        chain.next();
    }
}
