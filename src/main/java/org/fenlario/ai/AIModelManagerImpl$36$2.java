/*
 * Final callback of the While over the remaining nodes. It runs once every item has called done,
 * then either advances the flow or fails it. done goes through AsyncBackupAspect and DoneClosure
 * before reaching doneBody.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$36$2 extends WhileDoneCompletion {
    private final FlowTrigger trigger;
    final AIModelManagerImpl$36 flow;

    AIModelManagerImpl$36$2(AIModelManagerImpl$36 aIModelManagerImpl$36, AsyncBackup $super, AsyncBackup[] $completions, FlowTrigger flowTrigger) {
        super($super, $completions);
        this.flow = aIModelManagerImpl$36;
        this.trigger = flowTrigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        ErrorCodeList errorCodeList2 = errorCodeList;
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$36$2$DoneClosure(new Object[]{this, errorCodeList2}));
    }

    /**
     * An empty causes list means every node deployed, so the flow continues. Otherwise only the
     * first cause is passed on. For example, with three failed nodes the trigger fails with
     * causes.get(0) and the other two are never forwarded.
     */
    static final void doneBody(AIModelManagerImpl$36$2 self, ErrorCodeList errorCodeList) {
        if (errorCodeList.getCauses().isEmpty()) {
            self.trigger.next();
        } else {
            self.trigger.fail(errorCodeList.getCauses().get(0));
        }
    }
}
