/*
 * Finishes a successful add-model-service flow by replying to the AddModelServiceMsg with the
 * service's inventory. The model service VO is taken from the ModelServiceBundle given at
 * construction, and the reply object is also supplied by the caller. handle sets the thread
 * context and routes a closure through AsyncBackupAspect to handle_aroundBody0.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$9 extends FlowDoneHandler {
    final AIModelManagerImpl outer;

    private final AIModelManagerImpl.ModelServiceBundle bundle;

    private final AddModelServiceReply reply;

    private final AddModelServiceMsg addModelServiceMsg;

    AIModelManagerImpl$9(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, AIModelManagerImpl.ModelServiceBundle bundle, AddModelServiceReply reply, AddModelServiceMsg msg) {
        super(backup, backups);
        this.outer = impl;

        this.bundle = bundle;
        this.reply = reply;
        this.addModelServiceMsg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }


    @Override
    public void handle(Map data) {
       SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
       AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$9$AjcClosure1(new Object[]{this, data}));
    }
    static final void handle_aroundBody0(org.fenlario.ai.AIModelManagerImpl$9 self,java.util.Map data) {
        ModelServiceVO vo = self.bundle.modelService;
        // Reloading replaces the bundle's in-memory VO with the stored row, so the inventory
        // reflects what the database holds rather than the bundle's copy.
        vo = self.outer.dbf.reload(vo);
        self.reply.setInventory((ModelServiceInventory) vo.toInventory());
        // bus.reply answers the original AddModelServiceMsg, so the caller waiting on that message
        // receives the reply with its inventory set.
        self.outer.bus.reply(self.addModelServiceMsg, self.reply);
    }

}
