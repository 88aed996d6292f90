/*
 * A workflow error handler for adding a model service. When the flow fails, it puts the error code
 * on the prepared AddModelServiceReply and sends that reply to the original AddModelServiceMsg
 * over the outer manager's bus. The constructor applies the HasThreadContext after advice. handle
 * applies the SetThreadContext before advice, then passes errCode and data in a closure to the
 * AsyncBackup around advice. That closure reaches handleReply.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$10 extends FlowErrorHandler {
    final AIModelManagerImpl outer;
    private final AddModelServiceReply reply;
    private final AddModelServiceMsg addModelServiceMsg;

    AIModelManagerImpl$10(AIModelManagerImpl outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, AddModelServiceReply reply, AddModelServiceMsg addModelServiceMsg) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.reply = reply;
        this.addModelServiceMsg = addModelServiceMsg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(final ErrorCode errCode, final Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new org.fenlario.ai.AIModelManagerImpl$10$AjcClosure1(new Object[]{this,errCode,data}));
    }

    static final void handleReply(AIModelManagerImpl$10 $this, final ErrorCode errCode, final Map data) {
        // The error is set before the reply is sent, so the caller receives the reply already
        // marked as failed.
        $this.reply.setError(errCode);
        $this.outer.bus.reply($this.addModelServiceMsg, $this.reply);
    }
}
