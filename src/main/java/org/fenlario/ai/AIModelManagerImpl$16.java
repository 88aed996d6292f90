/*
 * Error handler for the add-model workflow. It sets the flow's ErrorCode on the prepared
 * AddModelReply and sends that reply for the original AddModelMsg, so the caller receives the
 * failure. handle() runs SetThreadContextAspect's before advice first. It then passes the body to
 * AsyncBackupAspect's around advice through a closure holding this, the error and the data map.
 * Unlike the done handler it keeps no ModelBundle and reloads nothing.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.ai.message.AddModelReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$16 extends FlowErrorHandler {

    public void handle(ErrorCode err, final Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new AIModelManagerImpl$16$AjcClosure1(new Object[]{this, err, data}));
    }

    // body of handle(), run inside the around advice
    static final void handle_aroundBody0(AIModelManagerImpl$16 self, ErrorCode err, Map data) {
        self.reply.setError(err);
        self.manager.bus.reply(self.addModelMsg, self.reply);
    }

    final private AddModelMsg addModelMsg;
    final private AddModelReply reply;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$16(AIModelManagerImpl manager, AsyncBackup arg0, AsyncBackup[] arg1, AddModelReply reply, AddModelMsg addModelMsg) {
        super(arg0, arg1);
        this.manager = manager;
        this.reply = reply;
        this.addModelMsg = addModelMsg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
}
