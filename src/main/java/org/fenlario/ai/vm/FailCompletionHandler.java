/*
 * Flow error handler that turns a flow failure into failure of a wrapped Completion. The
 * constructor stores the completion and then notifies HasThreadContextAspect about the new object.
 * handle first applies the SetThreadContextAspect before advice, then packs itself, the error code
 * and the data into a closure so that AsyncBackupAspect's around advice can run
 * handle_aroundBody0, which calls completion.fail with the error code.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class FailCompletionHandler extends FlowErrorHandler {
    private final Completion completion;
    FailCompletionHandler(AsyncBackup back, AsyncBackup[] backs, final Completion completion) {
        super(back, backs);
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
    @Override
    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // the body runs inside the async backup advice
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[3];
        os[0] = this;
        os[1] = errCode;
        os[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new FailCompletionHandler$AjcClosure1(os));
    }

    /**
     * The data map is ignored here; only the error code reaches the completion.
     */
    static final void handle_aroundBody0(FailCompletionHandler handler, ErrorCode errCode, Map data) {
        handler.completion.fail(errCode);
    }
}
