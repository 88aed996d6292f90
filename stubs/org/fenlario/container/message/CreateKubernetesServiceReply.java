/* Stand-in for the container plug-in's message reply: the created service and the URL it answers on. */
package org.fenlario.container.message;

import io.kubernetes.client.openapi.models.V1Service;
import org.fenlario.header.message.MessageReply;

public class CreateKubernetesServiceReply extends MessageReply {
    private V1Service service;
    private String url;

    public V1Service getService() {
        return service;
    }

    public void setService(V1Service service) {
        this.service = service;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
