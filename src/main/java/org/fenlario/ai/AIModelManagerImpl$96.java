/*
 * Wraps a caller's Completion so that, on success, the ModelVO row whose uuid equals modelUuid is
 * deleted before the wrapped completion is told of success; on failure the ErrorCode is passed
 * straight through and nothing is deleted. Each public callback first runs
 * SetThreadContextAspect's before-advice, then hands a closure holding its arguments to
 * AsyncBackupAspect's around-advice. The static success_aroundBody2 and fail_aroundBody6 methods
 * wrap the plain bodies in CompletionSingleCallAspect's around-advice. The constructor stores both
 * fields before the HasThreadContextAspect after-advice sees the instance.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.SQL;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;

class AIModelManagerImpl$96 extends Completion {
    /**
     * Caller's completion: it is notified only after the delete on success, or directly with the
     * same ErrorCode on failure.
     */
    private final Completion completion;
    private final String modelUuid;
    final AIModelManagerImpl this$0;

    // actual success body, reached through the aspect closures
    static final void success_aroundBody0(final AIModelManagerImpl$96 self) {
        // The delete comes before success() is forwarded, so if it throws, this method never
        // notifies the wrapped completion.
        SQL.New(ModelVO.class).eq(ResourceVO_.uuid, self.modelUuid).delete();
        self.completion.success();
    }

    static final void success_aroundBody2(AIModelManagerImpl$96 self) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        // The closure state is a one-element array holding only this wrapper, because success
        // takes no argument.
        Object[] objArr = new Object[1];
        objArr[0] = self;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$96$AjcClosure1(objArr));
    }

    AIModelManagerImpl$96(AIModelManagerImpl aIModelManagerImpl, AsyncBackup tag, AsyncBackup[] nextAsyncBackup, String str, Completion completion) {
        super(tag, nextAsyncBackup);
        this.this$0 = aIModelManagerImpl;
        this.modelUuid = str;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override // org.fenlario.header.core.Completion
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] objArr = new Object[1];
        objArr[0] = this;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$96$AjcClosure3(objArr));
    }

    // actual fail body, reached through the aspect closures
    static final void fail_aroundBody4(final AIModelManagerImpl$96 self, final ErrorCode errorCode) {
        self.completion.fail(errorCode);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$96 self, ErrorCode code) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        // Two slots, the wrapper and the ErrorCode, so the error code travels with the closure
        // into the aspect.
        Object[] objArr = new Object[2];
        objArr[0] = self;
        objArr[1] = code;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$96$AjcClosure5(objArr));
    }

    @Override // org.fenlario.header.core.Completion
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] objArr = new Object[2];
        objArr[0] = this;
        objArr[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$96$AjcClosure7(objArr));
    }
}
