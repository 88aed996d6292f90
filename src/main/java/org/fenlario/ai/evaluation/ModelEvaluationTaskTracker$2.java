/*
 * Ends a per-group instance loop. It adds the errors collected across the instances to the outer
 * group loop's step completion, then marks that step done so the outer loop can continue.
 */
package org.fenlario.ai.evaluation;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class ModelEvaluationTaskTracker$2 extends WhileDoneCompletion {
    private final WhileCompletion completion;
    final ModelEvaluationTaskTracker tracker;
    ModelEvaluationTaskTracker$2(ModelEvaluationTaskTracker tracker, AsyncBackup backup, AsyncBackup[] backups,WhileCompletion completion) {
            super(backup, backups);
        this.tracker = tracker;
        this.completion = completion;
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
            completion.addError(errorCodeList);
            completion.done();
    }
}
