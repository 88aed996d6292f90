/*
 * Loop-end completion: fails the flow with the first collected error cause or, if there are none,
 * moves it to the next step. Unlike $19$2, it runs done directly rather than through advice.
 */
package org.fenlario.ai;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$2$3 extends WhileDoneCompletion {
    final AIModelManagerImpl$2 outer;
    private final FlowTrigger trigger;

    AIModelManagerImpl$2$3(AIModelManagerImpl$2 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = outer;
        this.trigger = trigger;
    }

    public void done(ErrorCodeList errorCodeList) {
        if (!errorCodeList.getCauses().isEmpty()) {
            // Later causes are ignored; only the cause at index 0 reaches the trigger.
            this.trigger.fail((ErrorCode)errorCodeList.getCauses().get(0));
        } else {
            this.trigger.next();
        }

    }
}
