/*
 * A chain task for APIUpdateModelServiceMsg. Its sync signature and name are both
 * "update-model-service-" plus the message UUID, so UUID abc gives "update-model-service-abc". run
 * creates the event with the message id and hands the update to the outer manager through
 * access$26. The completion, AIModelManagerImpl$105$1, then publishes the event and moves the
 * chain on.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIUpdateModelServiceEvent;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.core.AsyncBackup;

class AIModelManagerImpl$105 extends ChainTask {
    final AIModelManagerImpl outer;
    private final APIUpdateModelServiceMsg msg;

    AIModelManagerImpl$105(AIModelManagerImpl outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, APIUpdateModelServiceMsg msg) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.msg = msg;
    }

    @Override
    public void run(SyncTaskChain chain) {
        APIUpdateModelServiceEvent event = new APIUpdateModelServiceEvent(msg.getId());
        // The chain is passed both as the completion's subject and as its own field, and msg is
        // passed as the inherited backup. This method never calls chain.next() itself.
        AIModelManagerImpl.access$26(outer, msg, new org.fenlario.ai.AIModelManagerImpl$105$1(this, chain, new AsyncBackup[]{msg}, event, chain));
    }

    @Override
    public String getSyncSignature() {
        return String.format("update-model-service-%s", msg.getUuid());
    }

    @Override
    public String getName() {
        return String.format("update-model-service-%s", msg.getUuid());
    }
}
