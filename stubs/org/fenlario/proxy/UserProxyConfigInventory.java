/* Stand-in for the proxy service's view of a proxy configuration. */
package org.fenlario.proxy;

public class UserProxyConfigInventory {
    private String proxyType;
    private String proxyHost;
    private Integer proxyPort;
    private String proxyUsername;
    private String proxyPassword;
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

    public static UserProxyConfigInventory valueOf(UserProxyConfigVO vo) {
        UserProxyConfigInventory inv = new UserProxyConfigInventory();
        inv.proxyType = vo.getProxyType();
        inv.proxyHost = vo.getProxyHost();
        inv.proxyPort = vo.getProxyPort();
        inv.proxyUsername = vo.getProxyUsername();
        inv.proxyPassword = vo.getProxyPassword();
        inv.noProxy = vo.getNoProxy();
        return inv;
    }
}
