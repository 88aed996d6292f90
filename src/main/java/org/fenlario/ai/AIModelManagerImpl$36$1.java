/*
 * Reports the result of deploying one model service back to the While loop that started it,
 * through the WhileCompletion it was built with. success calls done, and fail calls addError
 * before done, so the loop counts the item as finished either way and any error ends up in its
 * final error list. Each public callback first calls SetThreadContextAspect, then hands the work
 * to AsyncBackupAspect around advice. From there it goes through CompletionSingleCallAspect before
 * reaching the aroundBody method that touches the WhileCompletion.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$36$1 extends Completion {
    private final WhileCompletion whileCompletion;
    final AIModelManagerImpl$36 flow;

    /**
     * The WhileCompletion arrives twice: once as the AsyncBackup passed to super and once as the
     * field the callbacks report to. The HasThreadContextAspect call runs last, after the fields
     * and super state are set.
     */
    AIModelManagerImpl$36$1(AIModelManagerImpl$36 aIModelManagerImpl$36, AsyncBackup $super, AsyncBackup[] $completions, WhileCompletion whileCompletion) {
        super($super, $completions);
        this.flow = aIModelManagerImpl$36;
        this.whileCompletion = whileCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$36$1$AjcClosure3(new Object[]{this}));
    }

    public void fail(ErrorCode errorCode) {
        ErrorCode errorCode2 = errorCode;
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$36$1$AjcClosure7(new Object[]{this, errorCode2}));
    }

    static final void success_aroundBody0(AIModelManagerImpl$36$1 self) {
        // done with no addError marks this item as successful.
        self.whileCompletion.done();
    }

    static final void success_aroundBody2(AIModelManagerImpl$36$1 self) {
        // Second layer of the success path: wraps the body in CompletionSingleCallAspect around
        // advice through a closure.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$36$1$AjcClosure1(new Object[]{self}));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$36$1 self, ErrorCode errorCode) {
        // The error is added before done, so it is already in the list when the item is counted as
        // finished.
        self.whileCompletion.addError(errorCode);
        self.whileCompletion.done();
    }

    static final void fail_aroundBody6(AIModelManagerImpl$36$1 self, ErrorCode errorCode) {
        // Second layer of the failure path: passes both this and the error code into the
        // CompletionSingleCallAspect advice.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$36$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
