/*
 * Describes a PUT to /ai/model-centers/{uuid} that changes the settings of one existing model
 * center. The center's uuid is declared against ModelCenterVO with checkAccount. Every other field
 * is marked required = false, so a request can carry only what should change and leave the rest
 * null. Name, url, description and parameters are capped at 255 characters, while the management,
 * network and container fields have no length limit set. The reply is APIUpdateModelCenterEvent.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/ai/model-centers/{uuid}",
        method = HttpMethod.PUT,
        responseClass = APIUpdateModelCenterEvent.class,
        isAction = true
)
public class APIUpdateModelCenterMsg extends APIMessage {

    /**
     * Unlike every other field, uuid is not marked required = false. Its name matches the {uuid}
     * placeholder in the request path.
     */
    @APIParam(resourceType = ModelCenterVO.class, checkAccount = true, operationTarget = true)
    private String uuid;
    /**
     * An omitted value stays null. A supplied value longer than 255 characters breaks the
     * maxLength set here.
     */
    @APIParam(maxLength = 255, required = false)
    private String name;
    @APIParam(maxLength = 255, required = false)
    private String url;
    @APIParam(maxLength = 255, required = false)
    private String description;
    @APIParam(maxLength = 255, required = false)
    private String parameters;
    /**
     * No maxLength is given for this field or any field below it, unlike the four text fields
     * above.
     */
    @APIParam(required = false)
    private String managementIp;
    /**
     * Uses a boxed Integer rather than int so that an omitted port stays null instead of reading
     * as 0.
     */
    @APIParam(required = false)
    private Integer managementPort;
    @APIParam(required = false)
    private String storageNetworkUuid;
    @APIParam(required = false)
    private String serviceNetworkUuid;
    @APIParam(required = false)
    private String containerRegistry;
    @APIParam(required = false)
    private String containerNetwork;
    @APIParam(required = false)
    private String containerStorageNetwork;

    public String getContainerStorageNetwork() {
        return containerStorageNetwork;
    }

    public void setContainerStorageNetwork(String containerStorageNetwork) {
        this.containerStorageNetwork = containerStorageNetwork;
    }

    public void setContainerNetwork(String containerNetwork) {
        this.containerNetwork = containerNetwork;
    }

    public Integer getManagementPort() {
        return managementPort;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementPort(Integer managementPort) {
        this.managementPort = managementPort;
    }

    public String getContainerNetwork() {
        return containerNetwork;
    }

    public String getContainerRegistry() {
        return containerRegistry;
    }

    public void setContainerRegistry(String containerRegistry) {
        this.containerRegistry = containerRegistry;
    }

    public String getServiceNetworkUuid() {
        return serviceNetworkUuid;
    }

    public void setServiceNetworkUuid(String serviceNetworkUuid) {
        this.serviceNetworkUuid = serviceNetworkUuid;
    }

    public String getStorageNetworkUuid() {
        return storageNetworkUuid;
    }

    public void setStorageNetworkUuid(String storageNetworkUuid) {
        this.storageNetworkUuid = storageNetworkUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * Sets only uuid and name, so the sample shows a partial update in which every other field
     * stays null.
     */
    public static APIUpdateModelCenterMsg __example__() {
        APIUpdateModelCenterMsg msg = new APIUpdateModelCenterMsg();
        msg.setUuid(uuid());
        msg.setName("example");
        
        return msg;
    }
}
