/*
 * Reports one item's result to a While loop. success calls done, and fail adds the error with
 * addError before done, so the error is in the final list. Unlike $36$1, it sets no thread context
 * and has no aspect wrapping.
 */
package org.fenlario.ai;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$4$2 extends Completion {
    private final WhileCompletion whileCompletion;
    final AIModelManagerImpl$4 outer;

    AIModelManagerImpl$4$2(AIModelManagerImpl$4 enclosing, AsyncBackup $super, AsyncBackup[] $completions, WhileCompletion whileCompletion) {
        super($super, $completions);
        this.outer = enclosing;
        this.whileCompletion = whileCompletion;
    }

    @Override
    public void success() {
        whileCompletion.done();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        whileCompletion.addError(errorCode);
        whileCompletion.done();
    }
}
