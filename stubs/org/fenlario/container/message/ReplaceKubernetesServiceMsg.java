/* Stand-in for the container plug-in's message that replaces a Kubernetes service. */
package org.fenlario.container.message;

import io.kubernetes.client.openapi.models.V1Service;
import org.fenlario.header.message.NeedReplyMessage;

public class ReplaceKubernetesServiceMsg extends NeedReplyMessage {
    private V1Service service;
    private String namespace;
    private String port;
    private String accountUuid;
    private Long clusterId;

    public V1Service getService() {
        return service;
    }

    public void setService(V1Service service) {
        this.service = service;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public Long getClusterId() {
        return clusterId;
    }

    public void setClusterId(Long clusterId) {
        this.clusterId = clusterId;
    }
}
