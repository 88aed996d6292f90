/*
 * Error handler for the model-center delete chain. It publishes the delete event given at
 * construction. handle sets the thread context, then routes a closure carrying this handler, the
 * error code and the flow data through AsyncBackupAspect into handle_aroundBody0.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.APIDeleteModelCenterEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$89 extends FlowErrorHandler {
    final AIModelManagerImpl outer;

    private final APIDeleteModelCenterEvent event;

    AIModelManagerImpl$89(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, APIDeleteModelCenterEvent event) {
        super(backup, backups);
        this.outer = impl;

        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }


    @Override
    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new AIModelManagerImpl$89$AjcClosure1(new Object[]{this, errCode, data}));
    }
    static final void handle_aroundBody0(org.fenlario.ai.AIModelManagerImpl$89 ajc$this,org.fenlario.header.errorcode.ErrorCode errCode, java.util.Map data) {
        // Publishes the event with the error code set. The data argument is received here but
        // not read.
        ajc$this.event.setError(errCode);
        ajc$this.outer.bus.publish(ajc$this.event);
    }

}
