/*
 * Completion that goes on with a rollback whatever the outcome: success and fail both call
 * trigger.rollback(), and fail first logs the error at debug level.
 */
package org.fenlario.ai;

import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.errorcode.ErrorCode;

class RollbackCompletion extends Completion {
    private final FlowRollback trigger;

    RollbackCompletion(ReplyErrorHandler o, org.fenlario.header.core.AsyncBackup backup,
            org.fenlario.header.core.AsyncBackup[] backups, org.fenlario.header.core.workflow.FlowRollback rollback) {
        super(backup, backups);
        trigger=rollback;
    }

    @Override
    public void success() {
        trigger.rollback();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        // The failure is logged but not passed on, so the rollback goes on even when the preceding
        // step failed.
        AIModelManagerImpl.logger.debug(String.format("fail to delete nginx when rollback because of: %s",
                errorCode.toString()));
        trigger.rollback();
    }
}
