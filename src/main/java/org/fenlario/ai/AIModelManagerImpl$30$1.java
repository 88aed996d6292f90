/*
 * Handles the result of the model deployment started by the create-resource-to-run-service flow,
 * where the backend returns the new instance uuid. On success it checks that the instance group
 * still exists and that a uuid came back. It then loads the instance, builds a map of its
 * addresses, and stores the map on both the inventory and the database row. Finally it puts the
 * inventory into the flow data under modelServiceInstanceToken and calls trigger.next(). Every
 * failure, reported or detected here, fails the flow trigger. Both success and fail pass through
 * the thread-context, async-backup and single-call aspects before the bodies run.
 */
package org.fenlario.ai;

import java.util.HashMap;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.Q;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;

class AIModelManagerImpl$30$1 extends ReturnValueCompletion<String> {
    final AIModelManagerImpl$30 flow;
    private final ModelServiceInstanceGroupVO groupVO;
    private final FlowTrigger trigger;
    private final ModelServiceInventory service;
    private final Map data;
    private final String modelServiceInstanceToken;

    AIModelManagerImpl$30$1(AIModelManagerImpl$30 flow, AsyncBackup backup, AsyncBackup[] backups,
            ModelServiceInstanceGroupVO groupVO, FlowTrigger trigger, ModelServiceInventory service, Map data,
            String modelServiceInstanceToken) {
        super(backup, backups);
        this.flow = flow;
        this.groupVO = groupVO;
        this.trigger = trigger;
        this.service = service;
        this.data = data;
        this.modelServiceInstanceToken = modelServiceInstanceToken;
        // Thread-context after advice on construction; the before advice at the top of success and
        // fail relies on it.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(String modelServiceInstanceUuid) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = modelServiceInstanceUuid;
        // Async-backup around advice receives AjcClosure3, which leads through the single-call
        // advice to success_aroundBody0.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new AIModelManagerImpl$30$1$AjcClosure3(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new AIModelManagerImpl$30$1$AjcClosure7(args));
    }

    static final void success_aroundBody0(AIModelManagerImpl$30$1 self, String modelServiceInstanceUuid) {
        // The group is looked up again because it could have been removed after the flow loaded
        // it; without it the flow fails instead of continuing.
        if (!self.flow.manager.dbf.isExist(self.groupVO.getUuid(), ModelServiceInstanceGroupVO.class)) {
            self.trigger.fail(Platform.operr("deploy model service reply success, but model service instance group[uuid: %s] not found",
                    self.groupVO.getUuid()));
            return;
        }

        // A success with no uuid is treated as a failure, since the instance row cannot be looked
        // up without it.
        if (modelServiceInstanceUuid == null) {
            self.trigger.fail(Platform.operr("deploy model service reply success, but model service instance uuid is null"));
            return;
        }

        // The url map is built from the row's url and internal url plus the jupyter url that the
        // inventory exposes.
        ModelServiceInstanceVO modelServiceInstance = Q.New(ModelServiceInstanceVO.class)
                .eq(ResourceVO_.uuid, modelServiceInstanceUuid).find();
        ModelServiceInstanceInventory modelServiceInstanceInventory = new ModelServiceInstanceInventory(modelServiceInstance);
        Map urlMap = new HashMap();
        urlMap.put("url", modelServiceInstance.getUrl());
        urlMap.put("internalUrl", modelServiceInstance.getInternalUrl());
        urlMap.put("jupyterUrl", modelServiceInstanceInventory.getJupyterUrl());

        // this service also exposes a one-api endpoint on port 3001 of the same host
        if (self.service.getUuid().equals("c6aab22271us44aqt44ih692fc5825cb")) {
            String ip = modelServiceInstanceInventory.getUrl().split(":")[0];
            String opeApiUrl = String.format("%s:3001", ip);
            urlMap.put("oneApiUrl", opeApiUrl);
        }
        // The inventory keeps the map itself, while the row stores its toString() text such as
        // {url=..., internalUrl=..., jupyterUrl=...}; HashMap gives no fixed key order.
        modelServiceInstanceInventory.setUrlMaps(urlMap);
        modelServiceInstance.setUrlMaps(urlMap.toString());
        // Saves the url text and refreshes the entity before the inventory is handed to later
        // steps.
        self.flow.manager.dbf.updateAndRefresh(modelServiceInstance);

        // Later flow steps read the instance inventory from data under this token, so it is stored
        // before next() is called.
        self.data.put(self.modelServiceInstanceToken, modelServiceInstanceInventory);
        self.trigger.next();
    }

    static final void success_aroundBody2(AIModelManagerImpl$30$1 self, String modelServiceInstanceUuid) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = self;
        args[1] = modelServiceInstanceUuid;
        // Middle layer: the single-call around advice receives AjcClosure1, which runs
        // success_aroundBody0 with the uuid.
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new AIModelManagerImpl$30$1$AjcClosure1(args));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$30$1 self, ErrorCode errorCode) {
        // Deployment errors are passed to the flow unchanged.
        self.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$30$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = self;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new AIModelManagerImpl$30$1$AjcClosure5(args));
    }
}
