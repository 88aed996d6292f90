/* Stand-in for the platform's message: an id, the service it is addressed to and its headers. */
package org.fenlario.header.message;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.fenlario.header.core.AsyncBackup;

public abstract class Message implements AsyncBackup {
    private String id = UUID.randomUUID().toString().replace("-", "");
    private String serviceId;
    private Map<String, Object> headers = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }
}
