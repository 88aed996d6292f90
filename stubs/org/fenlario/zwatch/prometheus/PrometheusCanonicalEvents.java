/* Stand-in for the platform's canonical events of Prometheus: the data of the event "/prometheus/static-config/write",
 * which the static-config manager raises when it writes a resource's static config. */
package org.fenlario.zwatch.prometheus;

public class PrometheusCanonicalEvents {
    public static class StaticConfigWriteData {
        private final String resourceType;
        private final String uuid;

        StaticConfigWriteData(String resourceType, String uuid) {
            this.resourceType = resourceType;
            this.uuid = uuid;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
