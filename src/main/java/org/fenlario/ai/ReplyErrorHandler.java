/*
 * On a workflow error, records the error code on the pending restart reply and sends that reply
 * for the original restart message over the parent's bus. handle first sets the thread context. It
 * then hands the work to the async-backup around advice as a ReplyErrorClosure, which calls
 * handleBody.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ReplyErrorHandler extends FlowErrorHandler {
    private final AIModelManagerImpl parent;

    private final RestartModelServiceGroupReply reply;

    private final RestartModelServiceGroupMsg msg;

    ReplyErrorHandler(org.fenlario.ai.AIModelManagerImpl parent, org.fenlario.header.core.AsyncBackup backup,
            org.fenlario.header.core.AsyncBackup[] backups,
            org.fenlario.ai.RestartModelServiceGroupReply replyarg,
            org.fenlario.ai.RestartModelServiceGroupMsg msgarg) {
        super(backup, backups);
        this.parent=parent;
        this.reply=replyarg;
        this.msg=msgarg;
        // Runs after every field is assigned, so the thread-context after-advice sees a fully
        // built handler.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // the actual body runs inside the async-backup aspect through ReplyErrorClosure
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // This layout must match what ReplyErrorClosure reads: index 0 is the handler, 1 the error
        // code and 2 the data map.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = errCode;
        args[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new ReplyErrorClosure(args));
    }

    /**
     * Innermost step, reached only through ReplyErrorClosure; it reads the handler's private
     * fields through the explicit handler argument.
     */
    static final void handleBody(ReplyErrorHandler handler, ErrorCode errCode, Map data) {
        handler.reply.setError(errCode);
        handler.parent.bus.reply(handler.msg, handler.reply);
    }
}
