/*
 * Completion for a deploy call that returns the new model service instance uuid. On success it
 * checks that the group still exists and that the uuid is non-null, then loads the instance. It
 * builds a map of the instance urls and stores it on both the inventory and the database row. It
 * puts the inventory into the flow data under the instance token and advances the trigger. Any
 * earlier check or deploy failure fails the trigger instead.
 */
package org.fenlario.ai;

import java.util.HashMap;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO_;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$41$1 extends ReturnValueCompletion<String> {

    AIModelManagerImpl$41 this$1;
    private final ModelServiceInstanceGroupVO val$groupVO;
    private final FlowTrigger val$trigger;
    private final ModelServiceInventory val$service;
    private final Map val$data;
    private final String val$modelServiceInstanceToken;

    AIModelManagerImpl$41$1(AIModelManagerImpl$41 outer, AsyncBackup backup, AsyncBackup[] backups, ModelServiceInstanceGroupVO groupVO, FlowTrigger trigger, ModelServiceInventory service, Map data, String modelServiceInstanceToken) {
        super(backup, backups);
        this.this$1 = outer;
        this.val$groupVO = groupVO;
        this.val$trigger = trigger;
        this.val$service = service;
        this.val$data = data;
        this.val$modelServiceInstanceToken = modelServiceInstanceToken;
    }

    @Override
    public void success(String modelServiceInstanceUuid) {
        // The group is checked again after the deploy replies, so urls are never written for a
        // group that no longer exists; the flow fails with an explicit message instead.
        if (!this.this$1.impl.dbf.isExist(this.val$groupVO.getUuid(), ModelServiceInstanceGroupVO.class)) {
            this.val$trigger.fail(Platform.operr("deploy model service reply success, but model service instance group[uuid: %s] not found", new Object[]{this.val$groupVO.getUuid()}));
            return;
        }
        // A success reply with no uuid is treated as a failure, because the instance lookup below
        // needs it.
        if (modelServiceInstanceUuid == null) {
            this.val$trigger.fail(Platform.operr("deploy model service reply success, but model service instance uuid is null", new Object[0]));
            return;
        }
        ModelServiceInstanceVO modelServiceInstance = (ModelServiceInstanceVO) Q.New(ModelServiceInstanceVO.class).eq(ModelServiceInstanceVO_.uuid, modelServiceInstanceUuid).find();
        ModelServiceInstanceInventory modelServiceInstanceInventory = new ModelServiceInstanceInventory(modelServiceInstance);
        HashMap<String, String> urlMap = new HashMap<String, String>();
        urlMap.put("url", modelServiceInstance.getUrl());
        urlMap.put("internalUrl", modelServiceInstance.getInternalUrl());
        urlMap.put("jupyterUrl", modelServiceInstanceInventory.getJupyterUrl());
        // Only this one fixed service uuid gets the extra oneApiUrl entry.
        if (this.val$service.getUuid().equals("c6aab22271us44aqt44ih692fc5825cb")) {
            String ip = modelServiceInstanceInventory.getUrl().split(":")[0];
            String opeApiUrl = String.format("%s:3001", ip);
            urlMap.put("oneApiUrl", opeApiUrl);
        }
        modelServiceInstanceInventory.setUrlMaps(urlMap);
        // The database column receives the HashMap's toString form, such as {url=...,
        // internalUrl=...}, not JSON, and its entry order follows HashMap iteration.
        modelServiceInstance.setUrlMaps(urlMap.toString());
        this.this$1.impl.dbf.updateAndRefresh(modelServiceInstance);
        // Stored under the caller-supplied token, so code that holds the same data map can read
        // the inventory back.
        this.val$data.put(this.val$modelServiceInstanceToken, modelServiceInstanceInventory);
        this.val$trigger.next();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        this.val$trigger.fail(errorCode);
    }
}
