/* Stand-in for the container plug-in's message that deletes a Kubernetes service. */
package org.fenlario.container.message;

import org.fenlario.header.message.NeedReplyMessage;

public class DeleteKubernetesServiceMsg extends NeedReplyMessage {
    private String serviceName;
    private String namespace;
    private String accountUuid;
    private Long clusterId;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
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
