/*
 * Error handler of the deploy workflow that passes the flow's error code on to the caller's
 * ReturnValueCompletion. handle applies the thread-context before-advice, then wraps itself, the
 * error and the data map in a closure so that the async backup around advice runs
 * handle_aroundBody0. The data map is carried along, but the body does not use it.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ContainerModelServiceBackend$5 extends FlowErrorHandler {
    final ContainerModelServiceBackend backend;
    private final ReturnValueCompletion completion;

    ContainerModelServiceBackend$5(ContainerModelServiceBackend containerModelServiceBackend, AsyncBackup backup, AsyncBackup[] backups, ReturnValueCompletion returnValueCompletion) {
        super(backup, backups);
        this.backend = containerModelServiceBackend;
        this.completion = returnValueCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // the body runs inside the async backup around advice
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // The array slots mirror the closure's reads: handler at 0, error code at 1 and data at 2.
        // Changing this order breaks the casts there.
        Object[] os = new Object[3];
        os[0] = this;
        os[1] = errCode;
        os[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ContainerModelServiceBackend$5$AjcClosure1(os));
    }

    static final void handle_aroundBody0(ContainerModelServiceBackend$5 handler, ErrorCode errCode, Map data) {
        // The completion fails with exactly the error code the flow reported.
        handler.completion.fail(errCode);
    }
}
