/*
 * Links a newly added model to each distinct model service uuid listed in the API request by
 * writing ModelServiceRefVO rows. It takes the uuid list from the API message inside addModelMsg
 * and skips pairs already stored for bundle.model. It persists the remaining refs in one batch and
 * then advances the flow. The class defines no rollback, so rows it writes stay in place if a
 * later step fails.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceRefVO_;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.utils.CollectionUtils;

class AIModelManagerImpl$14 extends NoRollbackFlow {
    String __name__ = "bind-model-to-service-by-model-service-uuid-list-param";

    public void run(FlowTrigger trigger, Map data) {
        APIAddModelMsg msg = addModelMsg.getApiMessage();
        // With no uuids the step does no database work and only passes control on.
        if (CollectionUtils.isEmpty(msg.getModelServiceUuids())) {
            trigger.next();
            return;
        }

        List<ModelServiceRefVO> modelServiceRefVOS = new ArrayList<>();
        msg.getModelServiceUuids().stream().distinct().forEach(modelServiceUuid -> {
            // The check reads only stored rows. A uuid listed twice is visited once, so it
            // yields at most one new ref.
            boolean isExist = Q.New(ModelServiceRefVO.class).eq(ModelServiceRefVO_.modelServiceUuid, modelServiceUuid).eq(ModelServiceRefVO_.modelUuid, bundle.model.getUuid()).isExists();
            if (isExist) {
                return;
            }

            ModelServiceRefVO modelServiceRefVO = new ModelServiceRefVO();
            modelServiceRefVO.setUuid(Platform.getUuid());
            modelServiceRefVO.setModelServiceUuid(modelServiceUuid);
            modelServiceRefVO.setModelUuid(bundle.model.getUuid());
            modelServiceRefVOS.add(modelServiceRefVO);
        });
        // A single batch write covers every new ref. For example, uuids [a, b, a] with a already
        // linked yield one new ref, for b, and if all uuids are already linked an empty list is
        // persisted.
        manager.dbf.persistCollection(modelServiceRefVOS);

        // The flow advances only after the write call returns.
        trigger.next();
    }

    final private AddModelMsg addModelMsg;
    final private AIModelManagerImpl.ModelBundle bundle;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$14(AIModelManagerImpl manager, AddModelMsg addModelMsg, AIModelManagerImpl.ModelBundle bundle) {
        this.bundle = bundle;
        this.manager = manager;
        this.addModelMsg = addModelMsg;

    }
}
