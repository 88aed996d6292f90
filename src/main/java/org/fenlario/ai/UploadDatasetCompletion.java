/*
 * Finishes a CreateDatasetMsg once the storage backend reports the upload result. On success, it
 * stores the returned install path and size on the dataset row, saves it, and replies with the
 * inventory. On failure, it deletes the row and replies with the error. success and fail apply
 * SetThreadContextAspect's before advice and pass a closure to AsyncBackupAspect's around advice.
 * That closure calls a SingleCall method, whose own closure reaches the body under
 * CompletionSingleCallAspect's around advice. Either way, the same reply object answers msg.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.message.CreateDatasetMsg;
import org.fenlario.ai.message.CreateDatasetReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class UploadDatasetCompletion extends ReturnValueCompletion<BentoBasedModelStorageBackend.UploadDatasetResponse> {
    final AIModelManagerImpl manager;
    /**
     * Dataset row that this completion either fills in and saves or removes, depending on the
     * outcome.
     */
    private final DatasetVO finalDataset;
    /**
     * Reply that receives either the inventory or the error before it is sent as the answer to
     * msg.
     */
    private final CreateDatasetReply reply;
    private final CreateDatasetMsg msg;

    UploadDatasetCompletion(
            AIModelManagerImpl manager,
            AsyncBackup __ast_BACKUP,
            AsyncBackup[] __ast_DEPENDS,
            DatasetVO finalDataset,
            CreateDatasetReply reply,
            CreateDatasetMsg msg
    ) {
        super(__ast_BACKUP, __ast_DEPENDS);
        this.manager = manager;
        this.finalDataset = finalDataset;
        this.reply = reply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(BentoBasedModelStorageBackend.UploadDatasetResponse returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        Object[] args = new Object[]{this, returnValue};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new UploadDatasetSuccessSingleCallClosure(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        Object[] args = new Object[]{this, errorCode};
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new UploadDatasetFailSingleCallClosure(args));
    }

    static final void successBody(UploadDatasetCompletion self,
            BentoBasedModelStorageBackend.UploadDatasetResponse returnValue) {
        self.finalDataset.setInstallPath(returnValue.installPath);
        self.finalDataset.setSize(returnValue.size);
        // Saved before the inventory is built. The return value of updateAndRefresh is discarded,
        // so finalDataset itself is what gets converted.
        self.manager.dbf.updateAndRefresh(self.finalDataset);

        self.reply.setInventory(DatasetInventory.valueOf(self.finalDataset));
        self.manager.bus.reply(self.msg, self.reply);
    }

    // guards against success/fail being called more than once
    static final void successSingleCall(UploadDatasetCompletion self,
            BentoBasedModelStorageBackend.UploadDatasetResponse returnValue) {
        // {self, returnValue} becomes the closure state, so UploadDatasetSuccessBodyClosure reads
        // the response from state[1].
        Object[] args = new Object[]{self, returnValue};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new UploadDatasetSuccessBodyClosure(args));
    }

    static final void failBody(UploadDatasetCompletion self, ErrorCode errorCode) {
        // Removal comes before the reply, so the error reply goes out only after remove returns.
        self.manager.dbf.remove(self.finalDataset);

        self.reply.setError(errorCode);
        self.manager.bus.reply(self.msg, self.reply);
    }

    static final void failSingleCall(UploadDatasetCompletion self, ErrorCode errorCode) {
        Object[] args = new Object[]{self, errorCode};
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new UploadDatasetFailBodyClosure(args));
    }
}
