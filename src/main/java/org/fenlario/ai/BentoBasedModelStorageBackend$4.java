/*
 * Callback that turns a map of Datapoint lists for one ModelCenterVO into the backend's
 * buildZdfsService result and hands that to the waiting completion. The completion and mc are
 * captured at construction, and backend supplies buildZdfsService. Success and fail each pass
 * through SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice, then
 * CompletionSingleCallAspect's around advice, through two closures, before their bodies run. A
 * failure, a null map and an empty map all end in success(null), so this callback never calls fail
 * on the caller's completion.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zwatch.datatype.Datapoint;

class BentoBasedModelStorageBackend$4 extends ReturnValueCompletion<Map<String, List<Datapoint>>> {
    final BentoBasedModelStorageBackend backend;
    private final ReturnValueCompletion completion;
    /**
     * The model center record passed to buildZdfsService together with the metrics.
     */
    private final ModelCenterVO mc;


    BentoBasedModelStorageBackend$4(BentoBasedModelStorageBackend backend, AsyncBackup $completion, AsyncBackup[] $parents, ReturnValueCompletion completion, ModelCenterVO mc) {
        super($completion, $parents);
        this.backend = backend;
        this.completion = completion;
        this.mc = mc;
        // Called after the fields are set, so the advice receives a fully built instance.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(Map<String, List<Datapoint>> returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new BentoBasedModelStorageBackend$4$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new BentoBasedModelStorageBackend$4$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(BentoBasedModelStorageBackend$4 self, Map returnValue) {
        // Null and empty are treated alike; for example, an empty map gives success(null) without
        // calling buildZdfsService.
        if (returnValue != null && !returnValue.isEmpty()) {
            self.completion.success(self.backend.buildZdfsService(self.mc, returnValue));
        } else {
            self.completion.success(null);
        }
    }

    static final void success_aroundBody2(BentoBasedModelStorageBackend$4 self, Map returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new BentoBasedModelStorageBackend$4$AjcClosure1(new Object[]{self, returnValue}));
    }

    static final void fail_aroundBody4(BentoBasedModelStorageBackend$4 self, ErrorCode errorCode) {
        // The error code is dropped: unlike the $3 callback, this body writes no warning before
        // reporting null.
        self.completion.success(null);
    }

    static final void fail_aroundBody6(BentoBasedModelStorageBackend$4 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new BentoBasedModelStorageBackend$4$AjcClosure5(new Object[]{self, errorCode}));
    }
}
