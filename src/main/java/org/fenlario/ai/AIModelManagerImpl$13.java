/*
 * Flow step that tags the newly stored model and binds it to matching model services. It needs
 * bundle.model and bundle.pipelineTag to be set by an earlier step. First it creates the API
 * message's user tags on the model. Then it finds every model service whose user tag equals "AI::"
 * plus the pipeline tag. Finally it persists one ModelServiceRefVO per match before advancing the
 * flow.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.tag.TagAO_;
import org.fenlario.header.tag.UserTagVO;

class AIModelManagerImpl$13 extends NoRollbackFlow {
    String __name__ = "auto-bind-model-to-service-by-pipeline-tag";

    final AIModelManagerImpl manager;
    private final AddModelMsg addModelMsg;
    private final AIModelManagerImpl.ModelBundle bundle;

    AIModelManagerImpl$13(AIModelManagerImpl manager, AddModelMsg addModelMsg, AIModelManagerImpl.ModelBundle bundle) {
        this.manager = manager;
        this.addModelMsg = addModelMsg;
        this.bundle = bundle;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        APIAddModelMsg amsg = addModelMsg.getApiMessage();
        // The tags are created on the model's uuid under resource type "ModelVO", taken from the
        // message the API call started with.
        manager.tagMgr.createTagsFromAPICreateMessage(amsg, bundle.model.getUuid(), ModelVO.class.getSimpleName());

        List<ModelServiceRefVO> modelServiceRefVOS = new ArrayList<>();
        // Only resourceUuid is selected. For example, a pipeline tag of "text-generation" matches
        // services tagged "AI::text-generation".
        List<String> modelServiceUuidList = Q.New(UserTagVO.class)
                .select(TagAO_.resourceUuid)
                .eq(TagAO_.tag, "AI::" + bundle.pipelineTag)
                .eq(TagAO_.resourceType, ModelServiceVO.class.getSimpleName())
                .listValues();

        AIModelManagerImpl.logger.debug(String.format("get same tag model service uuid list %s",
                modelServiceUuidList.toString()));

        // Each match gets a fresh reference uuid linking that service to this model. A service
        // uuid returned twice would produce two references.
        modelServiceUuidList.forEach(modelServiceUuid -> {
            ModelServiceRefVO modelServiceRefVO = new ModelServiceRefVO();
            modelServiceRefVO.setUuid(Platform.getUuid());
            modelServiceRefVO.setModelServiceUuid(modelServiceUuid);
            modelServiceRefVO.setModelUuid(bundle.model.getUuid());
            modelServiceRefVOS.add(modelServiceRefVO);
        });

        // When no service matches, the list is empty and no references are created.
        manager.dbf.persistCollection(modelServiceRefVOS);

        // next() runs whether or not any service matched; the step never calls trigger.fail
        // itself.
        trigger.next();
    }
}
