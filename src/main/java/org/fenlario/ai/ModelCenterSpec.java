package org.fenlario.ai;

import org.apache.commons.lang3.StringUtils;
import org.fenlario.proxy.UserProxyConfigInventory;
import org.fenlario.proxy.UserProxyConfigVO;

/**
 * Carries the proxy used by a model center. A null proxy means no ProxySpec has been set.
 */
public class ModelCenterSpec {
    private ProxySpec proxy;

    public static class ProxySpec {
        String proxy;
        String noProxy;

        /**
         * Both overloads read the same six fields, so a stored proxy row and its inventory view
         * produce identical specs.
         */
        public static ProxySpec fromProxyConfig(UserProxyConfigVO proxy) {
            return createProxySpec(
                    proxy.getProxyType(),
                    proxy.getProxyHost(),
                    proxy.getProxyPort(),
                    proxy.getProxyUsername(),
                    proxy.getProxyPassword(),
                    proxy.getNoProxy());
        }

        public static ProxySpec fromProxyConfig(UserProxyConfigInventory proxy) {
            return createProxySpec(
                    proxy.getProxyType(),
                    proxy.getProxyHost(),
                    proxy.getProxyPort(),
                    proxy.getProxyUsername(),
                    proxy.getProxyPassword(),
                    proxy.getNoProxy());
        }

        /**
         * Only the exact, case-sensitive type "http" produces a proxy URL. Any other type,
         * including "HTTP", leaves proxy null, while noProxy is always copied.
         */
        private static ProxySpec createProxySpec(String proxyType, String proxyHost, Integer proxyPort, String proxyUsername, String proxyPassword, String noProxy) {
            ProxySpec spec = new ProxySpec();
            if ("http".equals(proxyType)) {
                if (StringUtils.isNotBlank(proxyUsername)) {
                    spec.proxy = String.format("http://%s:%s@%s%s", proxyUsername, proxyPassword, proxyHost, proxyPort != null ? ":" + proxyPort : "");
                } else if (proxyPort != null) {
                    spec.proxy = String.format("http://%s:%s", proxyHost, proxyPort);
                } else {
                    spec.proxy = String.format("http://%s", proxyHost);
                }
            }
            spec.noProxy = noProxy;
            return spec;
        }
    }


    public ProxySpec getProxy() {
        return proxy;
    }

    public void setProxy(ProxySpec proxy) {
        this.proxy = proxy;
    }
}
