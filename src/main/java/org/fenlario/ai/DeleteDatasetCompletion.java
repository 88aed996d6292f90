/*
 * On success, removes the dataset row and then signals the wrapped completion; on failure, only
 * forwards the error to it. success and fail each apply SetThreadContextAspect's before advice,
 * then pass a closure to AsyncBackupAspect's around advice. That closure calls the matching
 * SingleCall method, which passes a second closure to CompletionSingleCallAspect's around advice.
 * Only that second closure reaches successBody or failBody, so a body runs only when both around
 * advices proceed.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class DeleteDatasetCompletion extends Completion {
    final AIModelManagerImpl manager;
    private final DatasetVO dataset;
    /**
     * The caller's completion, signalled only after this class has done its own database work.
     */
    private final Completion completion;

    DeleteDatasetCompletion(
            AIModelManagerImpl manager,
            AsyncBackup __ast_BACKUP,
            AsyncBackup[] __ast_DEPENDS,
            DatasetVO dataset,
            Completion completion
    ) {
        super(__ast_BACKUP, __ast_DEPENDS);
        this.manager = manager;
        this.dataset = dataset;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        Object[] args = new Object[]{this};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new DeleteDatasetSuccessSingleCallClosure(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        Object[] args = new Object[]{this, errorCode};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new DeleteDatasetFailSingleCallClosure(args));
    }

    static final void successBody(DeleteDatasetCompletion self) {
        // Removal comes before the wrapped success, so the caller is told only once remove has
        // returned. If remove throws, completion.success is never reached.
        self.manager.dbf.remove(self.dataset);
        self.completion.success();
    }

    // guards against success/fail being called more than once
    static final void successSingleCall(DeleteDatasetCompletion self) {
        Object[] args = new Object[]{self};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new DeleteDatasetSuccessBodyClosure(args));
    }

    static final void failBody(DeleteDatasetCompletion self, ErrorCode errorCode) {
        // Failure leaves the dataset row in place and only passes the error code on.
        self.completion.fail(errorCode);
    }

    static final void failSingleCall(DeleteDatasetCompletion self, ErrorCode errorCode) {
        Object[] args = new Object[]{self, errorCode};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new DeleteDatasetFailBodyClosure(args));
    }
}
