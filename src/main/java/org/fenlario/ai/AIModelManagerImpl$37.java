/*
 * Flow step that copies one URL bundle onto every instance of a group, but only when the group has
 * more than one instance. It reloads the group and changes each instance in memory. It then writes
 * all of them in one updateCollection before advancing.
 */
package org.fenlario.ai;

import java.util.HashMap;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$37 extends NoRollbackFlow {
    String __name__ = "update-model-service-instance-urls";
    private final AIModelManagerImpl.ModelServiceUrlBundle bundle;
    private final ModelServiceInstanceGroupVO groupVO;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$37(AIModelManagerImpl manager, ModelServiceInstanceGroupVO modelServiceInstanceGroupVO, AIModelManagerImpl.ModelServiceUrlBundle modelServiceUrlBundle) {
        this.manager = manager;
        this.groupVO = modelServiceInstanceGroupVO;
        this.bundle = modelServiceUrlBundle;
    }

    public void run(FlowTrigger trigger, Map data) {
        // The group is reloaded so the instance list comes from the database rather than from the
        // state held in groupVO.
        ModelServiceInstanceGroupVO reloadedGroupVO = this.manager.dbf.reload(this.groupVO);
        // With zero or one instance nothing is changed. For example, a group with a single
        // instance keeps its own URLs.
        if (reloadedGroupVO.getInstances().size() <= 1) {
            AIModelManagerImpl.logger.debug("no need to update model service instance urls");
            trigger.next();
            return;
        }
        reloadedGroupVO.getInstances().forEach((ModelServiceInstanceVO instance) -> {
            HashMap urlMaps = new HashMap();
            // Every instance gets the same three values, so after this step all instances in the
            // group share one url and internalUrl.
            urlMaps.put("url", this.bundle.getUrl());
            urlMaps.put("jupyterUrl", this.bundle.getJupyterUrl());
            urlMaps.put("internalUrl", this.bundle.getInternalUrl());
            instance.setUrl(this.bundle.getUrl());
            instance.setInternalUrl(this.bundle.getInternalUrl());
            // urlMaps is stored as HashMap.toString, which gives text like {url=...,
            // jupyterUrl=..., internalUrl=...} in no fixed key order, not a JSON string.
            instance.setUrlMaps(urlMaps.toString());
        });
        // A single batch write runs after all instances are changed, not one write per instance.
        this.manager.dbf.updateCollection(reloadedGroupVO.getInstances());
        trigger.next();
    }
}
