/*
 * Final completion of the While loop over ReplaceKubernetesServiceMsg messages in
 * ContainerModelServiceGroupDeleteDeploymentSubFlow, which turns the collected errors into the
 * flow's outcome. done packs itself and the ErrorCodeList into a closure for the AsyncBackupAspect
 * around-advice. Unlike the per-message callbacks, it applies no SetThreadContextAspect
 * before-advice. The body, done_aroundBody0, fails the trigger if any cause is present and
 * otherwise moves the flow to its next step.
 */
package org.fenlario.ai.container;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class ContainerModelServiceBackend$15$2
extends WhileDoneCompletion {
    private final FlowTrigger trigger;
    final ContainerModelServiceGroupDeleteDeploymentSubFlow outer$0;

    ContainerModelServiceBackend$15$2(ContainerModelServiceGroupDeleteDeploymentSubFlow outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger flowTrigger) {
        super(backup, backups);
        this.outer$0 = outer;
        this.trigger = flowTrigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect asyncBackupAspect = AsyncBackupAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, errorCodeList};
        ContainerModelServiceBackend$15$2$AjcClosure1 closure = new ContainerModelServiceBackend$15$2$AjcClosure1(closureArgs);
        asyncBackupAspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, closure);
    }

    static final void done_aroundBody0(ContainerModelServiceBackend$15$2 completion, ErrorCodeList errorCodeList) {
        // An empty cause list is the only path to next; on failure the trigger receives the whole
        // list, not a single error.
        if (!errorCodeList.getCauses().isEmpty()) {
            completion.trigger.fail(errorCodeList);
        } else {
            completion.trigger.next();
        }
    }
}
