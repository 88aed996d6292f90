/*
 * Final handler for the kubernetes service deletion batch. Once the While loop over the
 * DeleteKubernetesServiceMsg list finishes, it fails the flow if any iteration recorded an error
 * and otherwise moves the flow to its next step. done reaches doneBody through AsyncBackupAspect's
 * around advice.
 */
package org.fenlario.ai.container;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class ContainerModelServiceBackend$8$2 extends WhileDoneCompletion {
    final ContainerModelServiceDeleteKubernetesServiceSubFlow flow;
    private final FlowTrigger trigger;

    ContainerModelServiceBackend$8$2(ContainerModelServiceDeleteKubernetesServiceSubFlow o, AsyncBackup backup,
            AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = o;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect.aspectOf()
                .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                        new ContainerModelServiceBackend$8$2$AjcClosure1(new Object[] { this, errorCodeList }));
    }

    static final void doneBody(ContainerModelServiceBackend$8$2 self, ErrorCodeList errorCodeList) {
        // One failed deletion among many is enough to fail the whole step. The whole list is
        // handed over, so every recorded cause travels with the failure.
        if (!errorCodeList.getCauses().isEmpty()) {
            self.trigger.fail(errorCodeList);
        } else {
            self.trigger.next();
        }

    }
}
