/*
 * A bus callback for one pass of a WhileCompletion loop: a failed reply's error is added to the
 * completion, and done() is then called for both failed and successful replies, so each reply
 * advances the loop.
 */
package org.fenlario.ai;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$10$2 extends CloudBusCallBack {
    final AIModelManagerImpl$10 outer;
    private final WhileCompletion completion;

    AIModelManagerImpl$10$2(AIModelManagerImpl$10 outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, WhileCompletion completion) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.completion = completion;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            completion.addError(reply.getError());
        }
        completion.done();
    }
}
