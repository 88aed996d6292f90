/*
 * Ends a dataset deletion by publishing the APIDeleteDatasetEvent on the bus: unchanged on
 * success, with the error code set on failure. success and fail each apply
 * SetThreadContextAspect's before advice and hand a closure to AsyncBackupAspect's around advice.
 * That closure calls successSingleCall or failSingleCall, which wraps the body in another closure
 * for CompletionSingleCallAspect's around advice. As a result, successBody and failBody run two
 * closure layers down.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteDatasetEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class DeleteDatasetEventCompletion extends Completion {
    final AIModelManagerImpl manager;
    /**
     * The single event that both paths publish; only fail changes it before publishing.
     */
    private final APIDeleteDatasetEvent event;

    DeleteDatasetEventCompletion(
            AIModelManagerImpl manager,
            AsyncBackup __ast_BACKUP,
            AsyncBackup[] __ast_DEPENDS,
            APIDeleteDatasetEvent event
    ) {
        super(__ast_BACKUP, __ast_DEPENDS);
        this.manager = manager;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        Object[] args = new Object[]{this};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new DeleteDatasetEventSuccessSingleCallClosure(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        Object[] args = new Object[]{this, errorCode};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new DeleteDatasetEventFailSingleCallClosure(args));
    }

    static final void successBody(DeleteDatasetEventCompletion self) {
        // No error is set, so the event is published in the state the caller passed it in.
        self.manager.bus.publish(self.event);
    }

    // guards against success/fail being called more than once
    static final void successSingleCall(DeleteDatasetEventCompletion self) {
        Object[] args = new Object[]{self};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new DeleteDatasetEventSuccessBodyClosure(args));
    }

    static final void failBody(DeleteDatasetEventCompletion self, ErrorCode errorCode) {
        // setError comes first so that the published event carries the failure.
        self.event.setError(errorCode);
        self.manager.bus.publish(self.event);
    }

    /**
     * Failure-path counterpart of successSingleCall: {self, errorCode} becomes the closure state,
     * so the body closure reads the error from state[1].
     */
    static final void failSingleCall(DeleteDatasetEventCompletion self, ErrorCode errorCode) {
        Object[] args = new Object[]{self, errorCode};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new DeleteDatasetEventFailBodyClosure(args));
    }
}
