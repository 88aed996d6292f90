/*
 * Handles a failed model-center update by writing the kept original copy of the ModelCenterVO back
 * to the database. It then publishes the update event with an inventory built from that copy and
 * with the flow's error code. handle sets the thread context, then gives AsyncBackupAspect a
 * closure carrying this handler, the error and the flow data, which leads to handle_aroundBody0.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.APIUpdateModelCenterEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$85 extends FlowErrorHandler {
    final AIModelManagerImpl outer;

    private final ModelCenterVO originCopy;

    private final APIUpdateModelCenterEvent event;

    AIModelManagerImpl$85(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, ModelCenterVO vo, APIUpdateModelCenterEvent event) {
        super(backup, backups);
        this.outer = impl;

        this.originCopy = vo;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }


    @Override
    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new AIModelManagerImpl$85$AjcClosure1(new Object[]{this, errCode, data}));
    }
    static final void handle_aroundBody0(org.fenlario.ai.AIModelManagerImpl$85 self,org.fenlario.header.errorcode.ErrorCode errCode, java.util.Map data) {
        // The original copy is written back before the inventory is built from it, so the event
        // reports the values left in place. The error is attached too, so a subscriber sees both
        // the failure and those values.
        self.outer.dbf.updateAndRefresh(self.originCopy);
        ModelCenterInventory inv = new ModelCenterInventory(self.originCopy);
        self.event.setInventory(inv);
        self.event.setError(errCode);
        self.outer.bus.publish(self.event);
    }

}
