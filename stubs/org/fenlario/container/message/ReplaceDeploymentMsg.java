/* Stand-in for the container plug-in's message that replaces a Kubernetes deployment, optionally waiting for its pod. */
package org.fenlario.container.message;

import io.kubernetes.client.openapi.models.V1Deployment;
import org.fenlario.header.message.NeedReplyMessage;

public class ReplaceDeploymentMsg extends NeedReplyMessage {
    private String deploymentName;
    private V1Deployment deployment;
    private String namespace;
    private String pretty;
    private boolean waitPodReady;
    private Integer checkPodStatusInterval;
    private long timeToWaitPodReady;
    private String accountUuid;

    public String getDeploymentName() {
        return deploymentName;
    }

    public void setDeploymentName(String deploymentName) {
        this.deploymentName = deploymentName;
    }

    public V1Deployment getDeployment() {
        return deployment;
    }

    public void setDeployment(V1Deployment deployment) {
        this.deployment = deployment;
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

    public void setWaitPodReady(boolean waitPodReady) {
        this.waitPodReady = waitPodReady;
    }

    public void setCheckPodStatusInterval(Integer checkPodStatusInterval) {
        this.checkPodStatusInterval = checkPodStatusInterval;
    }

    public void setTimeToWaitPodReady(long timeToWaitPodReady) {
        this.timeToWaitPodReady = timeToWaitPodReady;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
