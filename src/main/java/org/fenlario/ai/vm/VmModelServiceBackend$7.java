/*
 * Finishes the flow chain on failure by forwarding the error code to the caller's completion; the
 * flow data is carried along but not read. As in the success handler VmModelServiceBackend$6,
 * handle runs SetThreadContextAspect's before advice first. It then routes the call through
 * AsyncBackupAspect's around advice with a closure over [this, errCode, data], whose body is
 * handle_aroundBody0.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class VmModelServiceBackend$7 extends FlowErrorHandler {
    final VmModelServiceBackend backend;
    private final ReturnValueCompletion completion;

    VmModelServiceBackend$7(VmModelServiceBackend backend, AsyncBackup backup, AsyncBackup[] backups, ReturnValueCompletion completion) {
        super(backup, backups);
        this.backend = backend;
        this.completion = completion;
        // Applies HasThreadContextAspect's after advice to the handler once its fields are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = errCode;
        args[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new VmModelServiceBackend$7$AjcClosure1(args));
    }

    static final void handle_aroundBody0(VmModelServiceBackend$7 self, ErrorCode errCode, Map data) {
        self.completion.fail(errCode);
    }
}
