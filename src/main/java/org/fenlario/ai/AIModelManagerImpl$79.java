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

/**
 * Callback for the add-model-center reply. It publishes the API event on both success and failure.
 */
class AIModelManagerImpl$79 extends CloudBusCallBack {
    private final APIAddModelCenterEvent val$event;
    private final ModelCenterVO val$modelCenterVO;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$79(AIModelManagerImpl aIModelManagerImpl, AsyncBackup backup, AsyncBackup[] asyncBackupArr, ModelCenterVO modelCenterVO, APIAddModelCenterEvent aPIAddModelCenterEvent) {
        super(backup, asyncBackupArr);
        this.manager = aIModelManagerImpl;
        this.val$modelCenterVO = modelCenterVO;
        this.val$event = aPIAddModelCenterEvent;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$79$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(AIModelManagerImpl$79 ajc$this, MessageReply reply) {
        if (reply.isSuccess()) {
            // The VO is reloaded so the published inventory reflects the database state after the
            // connect flow, not the object held here.
            ModelCenterVO vo = (ModelCenterVO) ajc$this.manager.dbf.reload(ajc$this.val$modelCenterVO);
            ajc$this.val$event.setInventory(ModelCenterInventory.valueOf(vo));
            ajc$this.manager.bus.publish(ajc$this.val$event);
            return;
        }
        // On failure the new record is removed before publishing. A failed add leaves no model
        // center row, and the event carries the reply's error.
        ajc$this.manager.dbf.remove(ajc$this.val$modelCenterVO);
        ajc$this.val$event.setError(reply.getError());
        ajc$this.manager.bus.publish(ajc$this.val$event);
    }
}
