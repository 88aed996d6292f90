/*
 * Bus callback that finishes an add-model-center API call. On success it reloads the model center
 * row and publishes the event carrying its inventory. On failure it deletes the row and publishes
 * the event with the reply's error. Each branch publishes the event exactly once.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.APIAddModelCenterEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$79 extends CloudBusCallBack {
    private final APIAddModelCenterEvent event;
    private final ModelCenterVO modelCenterVO;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$79(AIModelManagerImpl aIModelManagerImpl, AsyncBackup backup, AsyncBackup[] asyncBackupArr, ModelCenterVO modelCenterVO, APIAddModelCenterEvent aPIAddModelCenterEvent) {
        super(backup, asyncBackupArr);
        this.manager = aIModelManagerImpl;
        this.modelCenterVO = modelCenterVO;
        this.event = aPIAddModelCenterEvent;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$79$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(AIModelManagerImpl$79 self, MessageReply reply) {
        if (reply.isSuccess()) {
            // Reloading picks up what was written to the row after this callback was built, so the
            // inventory reflects the stored state.
            ModelCenterVO vo = self.manager.dbf.reload(self.modelCenterVO);
            self.event.setInventory(ModelCenterInventory.valueOf(vo));
            self.manager.bus.publish(self.event);
            return;
        }
        // The row created for the add is removed, so a failed add leaves no model center record
        // behind.
        self.manager.dbf.remove(self.modelCenterVO);
        self.event.setError(reply.getError());
        self.manager.bus.publish(self.event);
    }
}
