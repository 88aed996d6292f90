/*
 * Callback for a metrics request whose result is a map keyed by namespace name; it hands only the
 * inner map for the Zdfs namespace to the waiting completion. Each of success and fail first runs
 * SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice through one
 * closure, then CompletionSingleCallAspect's around advice through a second closure, and only then
 * reaches its body. A failure is logged with zdfsUuid and reported as success(null), so this
 * callback never calls fail on the caller's completion.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zwatch.datatype.Datapoint;
import org.fenlario.zwatch.datatype.Namespace;

class BentoBasedModelStorageBackend$3 extends ReturnValueCompletion<Map<String, Map<String, List<Datapoint>>>> {
    final BentoBasedModelStorageBackend backend;
    /**
     * The caller's completion; it receives either the Zdfs entry of the result map or null.
     */
    private final ReturnValueCompletion completion;
    /**
     * Used only in the failure warning, to tell which target the metrics were fetched for.
     */
    private final String zdfsUuid;


    BentoBasedModelStorageBackend$3(BentoBasedModelStorageBackend backend, AsyncBackup $completion, AsyncBackup[] $parents, ReturnValueCompletion completion, String zdfsUuid) {
        super($completion, $parents);
        this.backend = backend;
        this.completion = completion;
        this.zdfsUuid = zdfsUuid;
        // Called after every field is assigned, so the advice receives a fully built instance.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(Map<String, Map<String, List<Datapoint>>> returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new BentoBasedModelStorageBackend$3$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new BentoBasedModelStorageBackend$3$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(BentoBasedModelStorageBackend$3 self, Map returnValue) {
        // Only one namespace is passed on; for example, if the map holds entries for two
        // namespaces, the caller gets just the Zdfs inner map, and gets null if that key is
        // absent.
        self.completion.success((Map) returnValue.get(Namespace.zstackNamespaceName("Zdfs")));
    }

    static final void success_aroundBody2(BentoBasedModelStorageBackend$3 self, Map returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new BentoBasedModelStorageBackend$3$AjcClosure1(new Object[]{self, returnValue}));
    }

    static final void fail_aroundBody4(BentoBasedModelStorageBackend$3 self, ErrorCode errorCode) {
        // The warning carries zdfsUuid and the error text, because the caller sees no error.
        BentoBasedModelStorageBackend.logger.warn(String.format("failed to get zdfs metrics %s, %s", self.zdfsUuid, errorCode.toString()));
        // Reporting success with null instead of failing lets the caller go on without these
        // metrics.
        self.completion.success(null);
    }

    static final void fail_aroundBody6(BentoBasedModelStorageBackend$3 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new BentoBasedModelStorageBackend$3$AjcClosure5(new Object[]{self, errorCode}));
    }
}
