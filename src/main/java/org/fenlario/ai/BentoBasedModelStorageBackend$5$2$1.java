/*
 * Receives the ZdfsService lookup result for one cached ModelCenterServiceInventory and ends that
 * item's loop step on either outcome. Both success and fail set the thread context first, then
 * pass through two nested around layers, AsyncBackupAspect outside and CompletionSingleCallAspect
 * inside, before the body runs. On success the value is stored on the inventory and done is
 * called; on failure only done is called, so one failed lookup does not hold up the loop.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.ModelCenterServiceInventory;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class BentoBasedModelStorageBackend$5$2$1 extends ReturnValueCompletion<ModelCenterServiceInventory.ZdfsService> {
    /**
     * Entry from the status cache whose zdfs value is set on success.
     */
    private final ModelCenterServiceInventory mcService;
    /**
     * Per-item completion of the While loop; both body methods call done on it to end this item's
     * step.
     */
    private final WhileCompletion whileCompletion;
    final BentoBasedModelStorageBackend$5$2 outer;

    BentoBasedModelStorageBackend$5$2$1(BentoBasedModelStorageBackend$5$2 outer, AsyncBackup backup, AsyncBackup[] backups, ModelCenterServiceInventory mcService, WhileCompletion whileCompletion) {
        super(backup, backups);
        this.outer = outer;
        this.mcService = mcService;
        this.whileCompletion = whileCompletion;
        // Runs the HasThreadContextAspect after advice on the new completion once every field is
        // assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(ModelCenterServiceInventory.ZdfsService returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d((AsyncBackup)this);
        // Closure3 carries this and the value so the AsyncBackupAspect advice can resume into
        // success_aroundBody2.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57((AsyncBackup)this, new BentoBasedModelStorageBackend$5$2$1$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36((AsyncBackup)this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c((AsyncBackup)this, new BentoBasedModelStorageBackend$5$2$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(final BentoBasedModelStorageBackend$5$2$1 self, ModelCenterServiceInventory.ZdfsService returnValue) {
        // The value is stored before done, so the inventory already holds it when the step ends.
        self.mcService.setZdfs(returnValue);
        self.whileCompletion.done();
    }

    static final void success_aroundBody2(BentoBasedModelStorageBackend$5$2$1 self, ModelCenterServiceInventory.ZdfsService returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1((ReturnValueCompletion)self, new BentoBasedModelStorageBackend$5$2$1$AjcClosure1(new Object[]{self, returnValue}));
    }

    static final void fail_aroundBody4(final BentoBasedModelStorageBackend$5$2$1 self, ErrorCode errorCode) {
        // A failed lookup leaves the inventory's zdfs unchanged; the error code is not used.
        self.whileCompletion.done();
    }

    static final void fail_aroundBody6(BentoBasedModelStorageBackend$5$2$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c((ReturnValueCompletion)self, new BentoBasedModelStorageBackend$5$2$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
