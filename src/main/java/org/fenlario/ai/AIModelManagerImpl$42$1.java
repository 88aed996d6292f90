/*
 * Completion that forwards an asynchronous outcome to a workflow step: success advances the
 * trigger, and failure fails it with the same ErrorCode, with no aspect advice around either
 * callback.
 */
package org.fenlario.ai;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$42$1 extends Completion {

    AIModelManagerImpl$42 this$1;
    private final FlowTrigger val$trigger;

    AIModelManagerImpl$42$1(AIModelManagerImpl$42 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.this$1 = outer;
        this.val$trigger = trigger;
    }

    @Override
    public void success() {
        this.val$trigger.next();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        this.val$trigger.fail(errorCode);
    }
}
