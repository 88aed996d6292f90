/*
 * Bridges a WhileDoneCompletion to a workflow step. When the loop reports done, an empty cause
 * list advances the trigger; otherwise the first collected error fails it.
 */
package org.fenlario.ai;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$4$3 extends WhileDoneCompletion {

    final AIModelManagerImpl$4 this$1;
    private final FlowTrigger val$trigger;

    AIModelManagerImpl$4$3(AIModelManagerImpl$4 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.this$1 = outer;
        this.val$trigger = trigger;
    }

    public void done(ErrorCodeList errorCodeList) {
        if (errorCodeList.getCauses().isEmpty()) {
            this.val$trigger.next();
        } else {
            // Only the first cause is passed on, so any later causes in the list are dropped here.
            this.val$trigger.fail((ErrorCode) errorCodeList.getCauses().get(0));
        }
    }
}
