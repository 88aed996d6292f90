/*
 * Workflow step that binds a new model service to the models named in the API message. It creates
 * one ModelServiceRefVO link for each model not yet bound, stores the new links in a single call,
 * then advances the flow. It reads the service uuid from the shared ModelServiceBundle, so
 * bundle.modelService must already be filled by the time this runs.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceRefVO_;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.utils.CollectionUtils;

class AIModelManagerImpl$8 extends NoRollbackFlow {
    private final AddModelServiceMsg addModelServiceMsg;
    private final AIModelManagerImpl.ModelServiceBundle bundle;
    String __name__ = "bind-service-with-models-by-model-uuid-list-param";
    final AIModelManagerImpl manager;

    AIModelManagerImpl$8(AIModelManagerImpl aIModelManagerImpl, AddModelServiceMsg addModelServiceMsg, AIModelManagerImpl.ModelServiceBundle modelServiceBundle) {
        this.manager = aIModelManagerImpl;
        this.addModelServiceMsg = addModelServiceMsg;
        this.bundle = modelServiceBundle;
    }

    public void run(FlowTrigger trigger, Map data) {
        APIAddModelServiceMsg msg = this.addModelServiceMsg.getApiMessage();
        // When the message names no model uuids, there is nothing to bind and the flow moves on at
        // once.
        if (CollectionUtils.isEmpty(msg.getModelUuids())) {
            trigger.next();
            return;
        }
        // Example: uuids [a, b, a] with a already linked to the service. distinct leaves [a, b], a
        // is skipped, and one link for b is stored.
        List<ModelServiceRefVO> modelServiceRefVOS = new ArrayList<>();
        // The existence check sees only rows already stored, so a uuid listed twice is visited
        // once. Rows gathered in this loop are persisted together afterwards.
        msg.getModelUuids().stream().distinct().forEach((modelUuid) -> {
            // skip models already bound to this service
            if (!Q.New(ModelServiceRefVO.class).eq(ModelServiceRefVO_.modelServiceUuid, this.bundle.modelService.getUuid()).eq(ModelServiceRefVO_.modelUuid, modelUuid).isExists()) {
                ModelServiceRefVO modelServiceRefVO = new ModelServiceRefVO();
                // Each link gets a fresh uuid of its own.
                modelServiceRefVO.setUuid(Platform.getUuid());
                modelServiceRefVO.setModelServiceUuid(this.bundle.modelService.getUuid());
                modelServiceRefVO.setModelUuid(modelUuid);
                modelServiceRefVOS.add(modelServiceRefVO);
            }
        });
        this.manager.dbf.persistCollection(modelServiceRefVOS);
        trigger.next();
    }
}
