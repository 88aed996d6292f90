/*
 * Flow step that exposes a model service instance through an nginx rule. run reloads the instance
 * group, marks it ConfigSettingUp, then has the storage backend create a rule from the instance's
 * internal and Jupyter URLs, with AIModelManagerImpl$31$1 resuming the flow. rollback deletes the
 * rule for the same uuid and internal URL, and AIModelManagerImpl$31$2 continues the rollback
 * whether or not the delete works.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.core.Platform;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;

class AIModelManagerImpl$31 implements Flow {
    final AIModelManagerImpl impl;
    private final ModelServiceInstanceGroupVO groupVO;
    /**
     * Key into the flow data map; run and rollback both expect a ModelServiceInstanceInventory
     * stored under it, and neither checks for null.
     */
    private final String modelServiceInstanceToken;
    private final BentoBasedModelStorageBackend modelStorageBackend;

    AIModelManagerImpl$31(AIModelManagerImpl managerImpl, ModelServiceInstanceGroupVO vo, String token, BentoBasedModelStorageBackend backend) {
        impl = managerImpl;
        groupVO = vo;
        modelServiceInstanceToken = token;
        modelStorageBackend = backend;
        __name__ = "setup-nginx-config-for-service";
    }

    public void run(FlowTrigger trigger, Map data) {
        // Reloads the group by uuid instead of using groupVO directly, so a group that is gone
        // fails the flow here before any status update or nginx call.
        ModelServiceInstanceGroupVO vo = impl.dbf.findByUuid(groupVO.getUuid(), ModelServiceInstanceGroupVO.class);
        if (vo == null) {
            trigger.fail(Platform.operr("model service instance group[uuid: %s] not found, skip setup-nginx-config-for-service flow", groupVO.getUuid()));
            return;
        }

        vo.setStatus(ModelServiceInstanceGroupStatus.ConfigSettingUp);
        impl.dbf.update(vo);

        ModelServiceInstanceInventory modelServiceInstance = (ModelServiceInstanceInventory) data.get(modelServiceInstanceToken);
        String jupyterUrl = modelServiceInstance.getJupyterUrl();
        String internalUrl = modelServiceInstance.getInternalUrl();
        // The trigger is passed twice, once as the completion's async backup and once as the
        // trigger it resumes.
        modelStorageBackend.createNginxRule(modelServiceInstance.getUuid(), internalUrl, jupyterUrl,
                new AIModelManagerImpl$31$1(this, trigger, new AsyncBackup[0], trigger));
    }

    public void rollback(FlowRollback trigger, Map data) {
        ModelServiceInstanceInventory modelServiceInstance = (ModelServiceInstanceInventory) data.get(modelServiceInstanceToken);
        String internalUrl = modelServiceInstance.getInternalUrl();
        // The rule is identified by instance uuid and internal URL only; the Jupyter URL used at
        // creation is not needed to delete it, and the group status is not reset.
        modelStorageBackend.deleteNginxRule(modelServiceInstance.getUuid(), internalUrl,
                new AIModelManagerImpl$31$2(this, trigger, new AsyncBackup[0], trigger));
    }

    String __name__;
}
