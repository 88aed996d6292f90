/*
 * Success handler for the model-center delete chain. It only publishes the delete event handed in
 * at construction. handle sets the thread context, then passes a closure holding this handler and
 * the flow data to AsyncBackupAspect, which calls handle_aroundBody0.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.APIDeleteModelCenterEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$88 extends FlowDoneHandler {
    final AIModelManagerImpl outer;

    private final APIDeleteModelCenterEvent event;

    AIModelManagerImpl$88(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, APIDeleteModelCenterEvent event) {
        super(backup, backups);
        this.outer = impl;

        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }


    @Override
    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$88$AjcClosure1(new Object[]{this, data}));
    }
    static final void handle_aroundBody0(org.fenlario.ai.AIModelManagerImpl$88 ajc$this,java.util.Map data) {
        // The event goes out exactly as the caller built it. Nothing is added here, and the flow
        // data map is not read.
        ajc$this.outer.bus.publish(ajc$this.event);
    }

}
