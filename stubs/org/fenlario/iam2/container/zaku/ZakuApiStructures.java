/* Stand-in for the data a container management endpoint returns. */
package org.fenlario.iam2.container.zaku;

public class ZakuApiStructures {
    public static class ZakuCluster {
        private Long id;

        public ZakuCluster(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        }
    }

    public static class ClusterConfigView {
        private String kubeConfig;

        public ClusterConfigView(String kubeConfig) {
            this.kubeConfig = kubeConfig;
        }

        public String getKubeConfig() {
            return kubeConfig;
        }
    }
}
