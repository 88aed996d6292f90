/*
 * Request body for PUT on one model service instance group, answered by
 * APIUpdateModelServiceInstanceGroupEvent. Only uuid is required; name, description and the two
 * string maps are optional. DeployJobsTest shows a changed environment reaching an instance's yaml
 * at once, but a VM's user data only after a restart.
 */
package org.fenlario.ai.message;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * Updates a deployment's name, description and configuration without restarting it. A non-null
 * map replaces the stored environment or startup parameters of the group and of every instance.
 */
@RestRequest(
        path = "/ai/model-services/instances/groups/{uuid}",
        method = HttpMethod.PUT,
        responseClass = APIUpdateModelServiceInstanceGroupEvent.class,
        isAction = true
)
public class APIUpdateModelServiceInstanceGroupMsg extends APIMessage {
    /**
     * The group being updated; checkAccount ties it to the caller's account.
     */
    @APIParam(resourceType = ModelServiceInstanceGroupVO.class, checkAccount = true, operationTarget = true)
    private String uuid;
    @APIParam(required = false)
    private String name;
    @APIParam(required = false)
    private String description;
    /**
     * Keys are variable names; DeployJobsTest changes MAAS_SERVICE_PORT this way to move a group's
     * service to another port.
     */
    @APIParam(required = false)
    private Map<String, String> environmentVariables;
    /**
     * Has a getter but no setter, unlike environmentVariables.
     */
    @APIParam(required = false)
    private Map<String, String> startupParameters;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getEnvironmentVariables() {
        return environmentVariables;
    }

    public void setEnvironmentVariables(Map<String, String> environmentVariables) {
        this.environmentVariables = environmentVariables;
    }

    public Map<String, String> getStartupParameters() {
        return startupParameters;
    }

    public static APIUpdateModelServiceInstanceGroupMsg __example__() {
        APIUpdateModelServiceInstanceGroupMsg msg = new APIUpdateModelServiceInstanceGroupMsg();
        msg.setUuid(uuid());
        // A HashMap holding one entry is enough for the example; startupParameters stays null and
        // so keeps its stored value.
        Map<String, String> env = new HashMap<>();
        env.put("MAAS_SERVICE_PORT", "8000");
        msg.setEnvironmentVariables(env);
        return msg;
    }
}
