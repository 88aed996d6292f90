/* Stand-in for the container plug-in's message reply: the created deployment, its pod and the GPU device given to it. */
package org.fenlario.container.message;

import io.kubernetes.client.openapi.models.V1Deployment;
import org.fenlario.header.message.MessageReply;

public class CreateDeploymentReply extends MessageReply {
    private V1Deployment deployment;
    private String gpuDeviceId;
    private String podUuid;

    public V1Deployment getDeployment() {
        return deployment;
    }

    public void setDeployment(V1Deployment deployment) {
        this.deployment = deployment;
    }

    public String getGpuDeviceId() {
        return gpuDeviceId;
    }

    public void setGpuDeviceId(String gpuDeviceId) {
        this.gpuDeviceId = gpuDeviceId;
    }

    public String getPodUuid() {
        return podUuid;
    }

    public void setPodUuid(String podUuid) {
        this.podUuid = podUuid;
    }
}
