/* Stand-in for the ZWatch events about Prometheus target files. */
package org.fenlario.zwatch.prometheus;

public class PrometheusCanonicalEvents {
    /** Sent on "/prometheus/static-config/write" when the target file of a resource is written. */
    public static class StaticConfigWriteData {
        private String uuid;
        private String resourceType;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }
    }
}
