/*
 * Reports a failed workflow for a model deployment API message by publishing an APIEvent that
 * carries the error. The constructor stores the owning manager and the message, then lets the
 * thread-context aspect record context on the new handler. handle restores that thread context
 * first, then passes its arguments to the async-backup around advice through a closure;
 * handle_aroundBody0 holds the event-publishing work.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;

class AIModelManagerImpl$70 extends FlowErrorHandler {
    final AIModelManagerImpl aiModelManager;
    private final AbstractAPIDeployModelServiceMsg msg;

    AIModelManagerImpl$70(AIModelManagerImpl aiModelManager, AsyncBackup backup, AsyncBackup[] backups, AbstractAPIDeployModelServiceMsg msg) {
        super(backup, backups);
        this.aiModelManager = aiModelManager;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Slot 0 holds the handler and slots 1 and 2 hold the error and data, an order the closure
        // depends on when it unpacks them.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = errCode;
        args[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new AIModelManagerImpl$70$AjcClosure1(args));
    }

    static final void handle_aroundBody0(AIModelManagerImpl$70 handler, ErrorCode errCode, Map data) {
        // The event is keyed by the message id, and the data map is ignored here.
        APIEvent event = new APIEvent(handler.msg.getId());
        event.setError(errCode);
        handler.aiModelManager.bus.publish(event);
    }
}
