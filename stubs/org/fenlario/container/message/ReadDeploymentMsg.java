/* Stand-in for the container plug-in's message that reads a Kubernetes deployment. */
package org.fenlario.container.message;

import org.fenlario.header.message.NeedReplyMessage;

public class ReadDeploymentMsg extends NeedReplyMessage {
    private String deploymentName;
    private String namespace;
    private String accountUuid;
    private Long clusterId;

    public String getDeploymentName() {
        return deploymentName;
    }

    public void setDeploymentName(String deploymentName) {
        this.deploymentName = deploymentName;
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
