/*
 * Receives the rules from one asynchronous lookup and reports the outcome to a WhileCompletion
 * loop. On success the returned rules are appended to a caller-owned list and done marks this
 * iteration finished. On failure the error is recorded and allDone is called instead of done. Both
 * public callbacks first run SetThreadContextAspect before advice and then reach their real bodies
 * through two nested around advices.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$4 extends ReturnValueCompletion<List<NginxRedirectRule>> {

    AIModelManagerImpl impl;
    /**
     * Supplied by the caller. Success appends to it with addAll and never replaces it, so results
     * from each callback that shares this list accumulate.
     */
    private final List val$unSyncedRules;
    private final WhileCompletion val$whileCompletion;

    AIModelManagerImpl$4(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, List unSyncedRules, WhileCompletion whileCompletion) {
        super(backup, backups);
        this.impl = impl;
        this.val$unSyncedRules = unSyncedRules;
        this.val$whileCompletion = whileCompletion;
        // Runs the HasThreadContextAspect after advice at construction; success and fail later run
        // SetThreadContextAspect before advice ahead of their bodies.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(List<NginxRedirectRule> ret) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        // AsyncBackupAspect wraps closure 3, whose body wraps closure 1 in
        // CompletionSingleCallAspect, so success_aroundBody0 runs innermost, after both advices.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new AIModelManagerImpl$4$AjcClosure3(new Object[]{this, ret}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        // Same nesting as success: closure 7 under AsyncBackupAspect, then closure 5 under
        // CompletionSingleCallAspect, reaching fail_aroundBody4.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new AIModelManagerImpl$4$AjcClosure7(new Object[]{this, errorCode}));
    }

    // actual success body, reached through the aspect closures
    static final void success_aroundBody0(AIModelManagerImpl$4 self, List list) {
        self.val$unSyncedRules.addAll(list);
        // An empty result still calls done, so the loop advances even when no rules came back.
        self.val$whileCompletion.done();
    }

    static final void success_aroundBody2(AIModelManagerImpl$4 self, List list) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new AIModelManagerImpl$4$AjcClosure1(new Object[]{self, list}));
    }

    // actual fail body, reached through the aspect closures
    static final void fail_aroundBody4(AIModelManagerImpl$4 self, ErrorCode errorCode) {
        self.val$whileCompletion.addError(errorCode);
        // The error is recorded before allDone, so whatever allDone sets off can already see it.
        self.val$whileCompletion.allDone();
    }

    static final void fail_aroundBody6(AIModelManagerImpl$4 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new AIModelManagerImpl$4$AjcClosure5(new Object[]{self, errorCode}));
    }
}
