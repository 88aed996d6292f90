/*
 * Finishes the flow chain on success by passing the string stored under "uuid" in the flow data to
 * the caller's completion. handle first runs SetThreadContextAspect's before advice. It then hands
 * a closure over [this, data] to AsyncBackupAspect's around advice, and that closure calls
 * handle_aroundBody0, where the actual work sits.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class VmModelServiceBackend$6 extends FlowDoneHandler {
    final VmModelServiceBackend backend;
    private final ReturnValueCompletion completion;

    VmModelServiceBackend$6(VmModelServiceBackend backend, AsyncBackup backup, AsyncBackup[] backups, ReturnValueCompletion completion) {
        super(backup, backups);
        this.backend = backend;
        this.completion = completion;
        // Runs HasThreadContextAspect's after advice on the new handler once its fields are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new VmModelServiceBackend$6$AjcClosure1(args));
    }

    static final void handle_aroundBody0(VmModelServiceBackend$6 self, Map data) {
        // A missing "uuid" key passes null to success. A non-String value throws
        // ClassCastException.
        self.completion.success((String) data.get("uuid"));
    }
}
