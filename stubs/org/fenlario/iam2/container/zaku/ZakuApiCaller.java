/* Stand-in for the caller of a container management endpoint. There is no container service here, so every call answers with an error. */
package org.fenlario.iam2.container.zaku;

public class ZakuApiCaller {
    private ZakuHttpClient client;

    public void setClient(ZakuHttpClient client) {
        this.client = client;
    }

    public ZakuResponse getClusters() {
        return unavailable();
    }

    public ZakuResponse getClusterKubeConfig(Long clusterId) {
        return unavailable();
    }

    private ZakuResponse unavailable() {
        return new ZakuResponse(false, null, String.format("no container management service at %s:%s",
                client == null ? null : client.getIp(), client == null ? null : client.getPort()));
    }
}
