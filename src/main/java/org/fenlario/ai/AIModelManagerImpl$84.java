/*
 * Completes a successful model-center update by saving the modified ModelCenterVO, publishing the
 * API event with an inventory built from it, and then adding scrape configuration for that model
 * center. handle first sets the thread context. It then passes AsyncBackupAspect a closure holding
 * this handler and the flow data, and that closure calls handle_aroundBody0, where the real steps
 * run.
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
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$84 extends FlowDoneHandler {
    final AIModelManagerImpl outer;

    private final ModelCenterVO modelCenterVO;

    private final APIUpdateModelCenterEvent event;

    AIModelManagerImpl$84(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, ModelCenterVO vo, APIUpdateModelCenterEvent event) {
        super(backup, backups);
        this.outer = impl;

        this.modelCenterVO = vo;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }


    @Override
    public void handle(Map data) {
       SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
       AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$84$AjcClosure1(new Object[]{this, data}));
    }
    static final void handle_aroundBody0(org.fenlario.ai.AIModelManagerImpl$84 self,java.util.Map data) {
        // The VO is written before the inventory is built, so the event shows the saved values.
        // The event is published before the scrape-config step, so the caller already has it if
        // that step throws.
        self.outer.dbf.update(self.modelCenterVO);
        ModelCenterInventory inv = new ModelCenterInventory(self.modelCenterVO);
        self.event.setInventory(inv);
        self.outer.bus.publish(self.event);

        AIModelManagerImpl.access$23(self.outer, self.modelCenterVO);
    }

}
