/*
 * Finishes a batch restart of model service groups. When the loop over the groups is done, it
 * attaches the collected results to the API event and publishes the event on the parent's bus.
 * done passes the error code list to the async-backup around advice through a
 * RestartGroupsDoneClosure, which calls doneBody.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.APIRestartModelServiceGroupsEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class RestartGroupsDoneCompletion extends WhileDoneCompletion {
    private final AIModelManagerImpl parent;

    private final APIRestartModelServiceGroupsEvent event;

    /**
     * Holds the per-group results; this same list object is handed to the event in doneBody.
     */
    private final List results;

    RestartGroupsDoneCompletion(org.fenlario.ai.AIModelManagerImpl parent, org.fenlario.header.core.AsyncBackup backup,
            org.fenlario.header.core.AsyncBackup[] backups, org.fenlario.ai.message.APIRestartModelServiceGroupsEvent eventarg,
            java.util.List listarg) {
        super(backup, backups);
        this.parent=parent;
        this.event=eventarg;
        this.results=listarg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(final ErrorCodeList errorCodeList) {
        // the actual body runs inside the async-backup aspect through RestartGroupsDoneClosure
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = errorCodeList;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new RestartGroupsDoneClosure(args));
    }

    static final void doneBody(RestartGroupsDoneCompletion completion, ErrorCodeList errorCodeList) {
        // Errors only cause a warning here. The event is still published, so per-group failures
        // show up in the results instead of failing the whole batch.
        if (!errorCodeList.getCauses().isEmpty()) {
            AIModelManagerImpl.logger.warn("Error happened before, check RestartModelServiceGroupMsg related log for more information");
        }
        completion.event.setResults(completion.results);
        completion.parent.bus.publish(completion.event);
    }
}
