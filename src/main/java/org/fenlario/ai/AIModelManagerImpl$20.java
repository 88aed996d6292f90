/*
 * Done handler for a flow that deletes a model service instance group. After the flow succeeds, it
 * removes the group's instances, its dataset and model-service link rows, and the group row. It
 * then drops the group's scrape config and replies. The group is first reloaded by UUID, so the
 * deletes use the row as it is stored now rather than the copy held since the handler was built.
 * handle runs the body through SetThreadContextAspect and then AsyncBackupAspect advice.
 */
package org.fenlario.ai;

import java.util.Map;
import java.util.stream.Collectors;

import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO_;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.db.SQL;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vo.ResourceVO;
import org.fenlario.utils.CollectionUtils;

class AIModelManagerImpl$20 extends FlowDoneHandler {
    final AIModelManagerImpl aiModelManager;
    private final ModelServiceInstanceGroupVO groupVO;
    private final DeleteModelServiceInstanceGroupMsg msg;
    private final DeleteModelServiceInstanceGroupReply reply;

    AIModelManagerImpl$20(AIModelManagerImpl aiModelManager, AsyncBackup backup, AsyncBackup[] backups, ModelServiceInstanceGroupVO groupVO, DeleteModelServiceInstanceGroupMsg msg, DeleteModelServiceInstanceGroupReply reply) {
        super(backup, backups);
        this.aiModelManager = aiModelManager;
        this.groupVO = groupVO;
        this.msg = msg;
        this.reply = reply;
        // Registers with HasThreadContextAspect once all fields are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        // The closure carries the handler and the data map; the body does not read the map.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new AIModelManagerImpl$20$AjcClosure1(new Object[]{this, data}));
    }

    static final void handle_aroundBody0(AIModelManagerImpl$20 aiModelManagerImpl$20,Map map){
    // Reloads the group by the held UUID; null means the row no longer exists.
    ModelServiceInstanceGroupVO modelServiceInstanceGroupVO = aiModelManagerImpl$20.aiModelManager.dbf.findByUuid(aiModelManagerImpl$20.groupVO.getUuid(), ModelServiceInstanceGroupVO.class);
    if (modelServiceInstanceGroupVO != null&&!CollectionUtils.isEmpty(modelServiceInstanceGroupVO.getInstances())) {
    // Deletes all instance rows in one call, keyed by their UUIDs. For example, a group holding
    // instances i1 and i2 gives removeByPrimaryKeys([i1, i2]). An empty instance collection skips
    // this call.
    aiModelManagerImpl$20.aiModelManager.dbf.removeByPrimaryKeys(modelServiceInstanceGroupVO.getInstances().stream().map(ResourceVO::getUuid).collect(Collectors.toList()), ModelServiceInstanceVO.class);}
    // If the row is gone, both deletes are skipped, but the scrape config is still dropped and a
    // reply is still sent.
    // The group's link rows to datasets and to the groups it depends on go before the group row.
    if (modelServiceInstanceGroupVO != null) {
    SQL.New(ModelServiceGroupDatasetRefVO.class).eq(ModelServiceGroupDatasetRefVO_.modelServiceInstanceGroupUuid, modelServiceInstanceGroupVO.getUuid()).hardDelete();
    SQL.New(ModelServiceGroupModelServiceRefVO.class).eq(ModelServiceGroupModelServiceRefVO_.modelServiceInstanceGroupUuid, modelServiceInstanceGroupVO.getUuid()).hardDelete();
    aiModelManagerImpl$20.aiModelManager.dbf.removeByPrimaryKey(modelServiceInstanceGroupVO.getUuid(), ModelServiceInstanceGroupVO.class);}
    // Keyed by the held groupVO's UUID, so it does not depend on the reload result.
    aiModelManagerImpl$20.aiModelManager.deleteScrapeConfig(aiModelManagerImpl$20.groupVO.getUuid());
    // Sends the reply without setting any error, after every delete above has run.
    aiModelManagerImpl$20.aiModelManager.bus.reply(aiModelManagerImpl$20.msg, aiModelManagerImpl$20.reply);
}
}
