/* Stand-in for the caller of a container management endpoint, a server that commands other machines. The endpoint
 * manages one cluster, id 1, whose kube config names as its server the container stand-in's Kubernetes API
 * (ContainerService.kubeApiServer()). */
package org.fenlario.iam2.container.zaku;

import org.fenlario.container.ContainerService;

public class ZakuApiCaller {
    private ZakuHttpClient client;

    public void setClient(ZakuHttpClient client) {
        this.client = client;
    }

    public ZakuResponse getClusters() {
        return new ZakuResponse(true, new ZakuApiStructures.ZakuCluster[]{new ZakuApiStructures.ZakuCluster(1L)}, null);
    }

    public ZakuResponse getClusterKubeConfig(Long clusterId) {
        if (clusterId != 1L) {
            return new ZakuResponse(false, null, String.format("no cluster %s at %s:%s", clusterId, client.getIp(), client.getPort()));
        }
        String kubeConfig = "apiVersion: v1\nkind: Config\ncurrent-context: c1\n"
                + "clusters:\n- name: c1\n  cluster:\n    server: " + ContainerService.kubeApiServer() + "\n"
                + "contexts:\n- name: c1\n  context:\n    cluster: c1\n    user: u1\n"
                + "users:\n- name: u1\n  user: {}\n";
        return new ZakuResponse(true, new ZakuApiStructures.ClusterConfigView(kubeConfig), null);
    }
}
