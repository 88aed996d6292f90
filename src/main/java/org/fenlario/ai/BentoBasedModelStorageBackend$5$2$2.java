/*
 * Completion called when the While loop over the cached services ends; it passes through the
 * AsyncBackupAspect around advice, then advances the enclosing flow by calling trigger.next. The
 * body ignores the ErrorCodeList, so failed lookups do not stop the flow step.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class BentoBasedModelStorageBackend$5$2$2 extends WhileDoneCompletion {
    /**
     * Trigger of the enclosing flow step, also passed as this completion's backup.
     */
    private final FlowTrigger trigger;
    final BentoBasedModelStorageBackend$5$2 outer;

    BentoBasedModelStorageBackend$5$2$2(BentoBasedModelStorageBackend$5$2 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = outer;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882((AsyncBackup)this, new BentoBasedModelStorageBackend$5$2$2$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    static final void done_aroundBody0(final BentoBasedModelStorageBackend$5$2$2 self, ErrorCodeList errorCodeList) {
        self.trigger.next();
    }
}
