/*
 * Request message for registering a model center, bound to POST /ai/model-centers, with its fields
 * read from the "param" body object and answered by APIAddModelCenterEvent. Each field is an
 * @APIParam; the ones without required = false are name, url, managementIp and managementPort, and
 * zoneUuid is declared with ZoneVO as its resource type. The class holds these values through
 * getters and setters and offers an __example__ instance.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.core.Platform;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.header.zone.ZoneVO;

@RestRequest( path = "/ai/model-centers",
        method = HttpMethod.POST,
        responseClass = APIAddModelCenterEvent.class,
        parameterName = "param")
public class APIAddModelCenterMsg extends APICreateMessage {
    @APIParam
    private String name;
    @APIParam
    private String url;
    /**
     * Optional, but when given it is tied to ZoneVO through resourceType, so it names a zone
     * resource.
     */
    @APIParam(required = false, resourceType = ZoneVO.class)
    private String zoneUuid;
    @APIParam(required = false)
    private String description;
    @APIParam
    private String managementIp;
    /**
     * Boxed Integer, so an unset port is null rather than 0; it is one of the required parameters.
     */
    @APIParam
    private Integer managementPort;
    @APIParam(required = false)
    private String parameters;
    /**
     * The storage and service network uuids are optional strings with no resource type declared,
     * unlike zoneUuid.
     */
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


    public String getZoneUuid() {
        return zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public String getContainerStorageNetwork() {
        return containerStorageNetwork;
    }

    public void setContainerStorageNetwork(String containerStorageNetwork) {
        this.containerStorageNetwork = containerStorageNetwork;
    }

    public String getContainerNetwork() {
        return containerNetwork;
    }

    public void setContainerNetwork(String containerNetwork) {
        this.containerNetwork = containerNetwork;
    }

    public void setContainerRegistry(String containerRegistry) {
        this.containerRegistry = containerRegistry;
    }

    public String getContainerRegistry() {
        return containerRegistry;
    }

    public void setServiceNetworkUuid(String serviceNetworkUuid) {
        this.serviceNetworkUuid = serviceNetworkUuid;
    }

    public String getServiceNetworkUuid() {
        return serviceNetworkUuid;
    }

    public void setStorageNetworkUuid(String storageNetworkUuid) {
        this.storageNetworkUuid = storageNetworkUuid;
    }

    public String getStorageNetworkUuid() {
        return storageNetworkUuid;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public Integer getManagementPort() {
        return managementPort;
    }

    public void setManagementPort(Integer managementPort) {
        this.managementPort = managementPort;
    }

    /**
     * Builds a sample request; the two network uuids come from Platform.getUuid(), so they differ
     * on every call, and zoneUuid, containerNetwork and containerStorageNetwork stay null.
     */
    public static APIAddModelCenterMsg __example__() {
        APIAddModelCenterMsg msg = new APIAddModelCenterMsg();

        msg.setName("AI model center");
        msg.setDescription("This is an example ai model center");
        msg.setUrl("192.168.10.12:/ai/model_center");
        msg.setParameters("mount parameters");
        msg.setManagementIp("172.25.141.105");
        msg.setServiceNetworkUuid(Platform.getUuid());
        msg.setStorageNetworkUuid(Platform.getUuid());
        msg.setContainerRegistry("172.27.142.13:10043/registry");
        // The port is set last; together with name, url and managementIp already set, all four
        // required fields are present in the sample.
        msg.setManagementPort(5000);

        return msg;
    }
}
