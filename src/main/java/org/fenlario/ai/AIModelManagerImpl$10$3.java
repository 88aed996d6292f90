/*
 * A WhileDoneCompletion that turns the errors gathered by a loop into a workflow decision. If any
 * cause was recorded, the flow trigger fails with the whole ErrorCodeList; if the list is empty,
 * the flow moves to its next step.
 */
package org.fenlario.ai;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$10$3 extends WhileDoneCompletion {
    final AIModelManagerImpl$10 outer;
    private final FlowTrigger trigger;

    AIModelManagerImpl$10$3(AIModelManagerImpl$10 outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, FlowTrigger trigger) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.trigger = trigger;
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        if (!errorCodeList.getCauses().isEmpty()) {
            trigger.fail(errorCodeList);
            // Returning here keeps a failed trigger from also being told to go to the next step.
            return;
        }

        trigger.next();
    }
}
