/*
 * Has the same shape as its sibling. When a While loop finishes, it copies that loop's error list
 * into the given step completion and then calls done on it, so the enclosing loop advances.
 */
package org.fenlario.ai.evaluation;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class ModelEvaluationTaskTracker$3 extends WhileDoneCompletion {
    private final WhileCompletion completion;
    final ModelEvaluationTaskTracker tracker;
    ModelEvaluationTaskTracker$3(ModelEvaluationTaskTracker tracker, AsyncBackup backup, AsyncBackup[] backups,WhileCompletion completion) {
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
