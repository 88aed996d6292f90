/*
 * Final handler for the container endpoint sync loop in
 * ContainerModelServiceDeleteContainerEndpointSubFlow. When some sync recorded an error, it only
 * logs a warning listing the causes. It neither fails nor advances any flow, because that sub-flow
 * calls next itself right after starting the loop. done reaches doneBody through
 * AsyncBackupAspect's around advice.
 */
package org.fenlario.ai.container;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class ContainerModelServiceBackend$9$1 extends WhileDoneCompletion {
    final ContainerModelServiceDeleteContainerEndpointSubFlow flow;

    ContainerModelServiceBackend$9$1(ContainerModelServiceDeleteContainerEndpointSubFlow o, AsyncBackup backup,
            AsyncBackup... backups) {
        super(backup, backups);
        this.flow = o;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new ContainerModelServiceBackend$9$1$AjcClosure1(new Object[] { this, errorCodeList }));
    }

    static final void doneBody(ContainerModelServiceBackend$9$1 self, ErrorCodeList errorCodeList) {
        // With an empty cause list nothing happens at all, not even a log line.
        if (!errorCodeList.getCauses().isEmpty()) {
            ContainerModelServiceBackend.logger.warn(String.format("fail to sync container management endpoint, because %s",
                    new Object[] { errorCodeList.getCauses().toString() }));
        }

    }
}
