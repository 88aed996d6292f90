/* Stand-in for the container plug-in's message that creates a Kubernetes service. */
package org.fenlario.container.message;

import io.kubernetes.client.openapi.models.V1Service;
import org.fenlario.header.message.NeedReplyMessage;

public class CreateKubernetesServiceMsg extends NeedReplyMessage {
    private V1Service service;
    private String namespace;
    private String pretty;
    private String port;
    private String accountUuid;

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

    public void setPretty(String pretty) {
        this.pretty = pretty;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
