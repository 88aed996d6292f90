/* Stand-in for the proxy service's API message that writes a proxy configuration and binds resources to it. */
package org.fenlario.proxy;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIUpdateUserProxyConfigMsg extends APIMessage {
    @APIParam(required = false)
    private String uuid;
    @APIParam(validValues = {"http", "https", "socks5"})
    private String proxyType;
    @APIParam
    private String proxyHost;
    @APIParam(required = false)
    private Integer proxyPort;
    @APIParam(required = false)
    private String proxyUsername;
    @APIParam(required = false)
    private String proxyPassword;
    @APIParam(required = false)
    private String noProxy;
    @APIParam(required = false)
    private List<String> resourceUuids = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public String getProxyType() {
        return proxyType;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public String getProxyUsername() {
        return proxyUsername;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public String getNoProxy() {
        return noProxy;
    }

    public List<String> getResourceUuids() {
        return resourceUuids;
    }
}
