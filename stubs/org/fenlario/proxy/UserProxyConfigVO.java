/* Stand-in for the proxy service's stored proxy configuration. */
package org.fenlario.proxy;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class UserProxyConfigVO extends ResourceVO {
    @Column
    private String proxyType;
    @Column
    private String proxyHost;
    @Column
    private Integer proxyPort;
    @Column
    private String proxyUsername;
    @Column
    private String proxyPassword;
    @Column
    private String noProxy;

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

    public void setConfig(String proxyType, String proxyHost, Integer proxyPort, String proxyUsername, String proxyPassword, String noProxy) {
        this.proxyType = proxyType;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUsername = proxyUsername;
        this.proxyPassword = proxyPassword;
        this.noProxy = noProxy;
    }
}
