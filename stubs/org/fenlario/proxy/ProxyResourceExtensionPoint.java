/* Stand-in for the proxy service's extension point called after the proxy of a resource changes. */
package org.fenlario.proxy;

public interface ProxyResourceExtensionPoint {
    void afterConfigUpdated(UserProxyConfigInventory proxy, String resourceUuid);
}
