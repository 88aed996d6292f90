/*
 * Flow done handler that turns a finished flow into success of a wrapped Completion. Construction
 * notifies HasThreadContextAspect. handle applies the SetThreadContextAspect before advice and
 * then runs handle_aroundBody0 through AsyncBackupAspect's around advice, via a closure holding
 * itself and the data.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class SuccessCompletionHandler extends FlowDoneHandler {
    private final Completion completion;
    SuccessCompletionHandler(AsyncBackup back, AsyncBackup[] backs, final Completion completion) {
        super(back, backs);
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
    @Override
    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        // the body runs inside the async backup advice
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new SuccessCompletionHandler$AjcClosure1(os));
    }

    /**
     * The data map is not read; the handler only reports success to the completion.
     */
    static final void handle_aroundBody0(SuccessCompletionHandler handler, Map data) {
        handler.completion.success();
    }
}
