/*
 * Flow error handler that passes any flow error on to the caller's Completion. The same
 * thread-context and async backup advice wrap this handler as wrap the probe callbacks, and the
 * body runs only when the around advice proceeds through the closure.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$27 extends FlowErrorHandler {
    final AIModelManagerImpl manager;
    private final Completion completion;

    AIModelManagerImpl$27(AIModelManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.manager = manager;
        this.completion = completion;
        // Runs after both fields are set, so the aspect is handed a fully built handler.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Slots 0 to 2 hold the handler, error code and data; the closure reads slots 1 and 2, so
        // this order must be kept.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = errCode;
        args[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new AIModelManagerImpl$27$AjcClosure1(args));
    }

    // handler body, run inside the async backup advice
    static final void handle_aroundBody0(AIModelManagerImpl$27 self, ErrorCode errCode, Map data) {
        // The flow data map is not used; only the error code reaches the caller.
        self.completion.fail(errCode);
    }
}
