/*
 * Synchronous POST to /ai/nginx/sync whose body is read under the parameter name param. It names
 * the model service instances whose nginx configuration to sync, with optional dry-run and
 * sync-all flags, and gets back APISyncAINginxConfigurationReply.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/ai/nginx/sync",
        method = HttpMethod.POST,
        responseClass = APISyncAINginxConfigurationReply.class,
        parameterName = "param"
)
public class APISyncAINginxConfigurationMsg extends APISyncCallMessage {
    /**
     * Optional. When given, entries are checked against ModelServiceInstanceVO.
     */
    @APIParam(required = false, resourceType = ModelServiceInstanceVO.class)
    private List<String> instanceUuids;
    /**
     * Optional and left null when absent, unlike syncAll.
     */
    @APIParam(required = false)
    private Boolean dryRun;
    /**
     * A new message starts with false here, so getSyncAll returns false unless the request sets
     * it.
     */
    @APIParam(required = false)
    private Boolean syncAll = false;

    public List<String> getInstanceUuids() {
        return instanceUuids;
    }

    public Boolean getDryRun() {
        return dryRun;
    }

    public Boolean getSyncAll() {
        return syncAll;
    }

    public void setInstanceUuids(List<String> instanceUuids) {
        this.instanceUuids = instanceUuids;
    }

    /**
     * Builds a sample with one instance uuid. dryRun stays null and syncAll stays false.
     */
    public static APISyncAINginxConfigurationMsg __example__() {
        List<String> uuids = new ArrayList<>();
        uuids.add("testUuid");

        APISyncAINginxConfigurationMsg msg = new APISyncAINginxConfigurationMsg();
        msg.setInstanceUuids(uuids);
        return msg;
    }
}
