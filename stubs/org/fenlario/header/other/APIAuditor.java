/* Stand-in for the platform's audit of an API call: the resources it touched. */
package org.fenlario.header.other;

public interface APIAuditor {
    class Result {
        private final String resourceUuid;
        private final Class<?> resourceType;

        public Result(String resourceUuid, Class<?> resourceType) {
            this.resourceUuid = resourceUuid;
            this.resourceType = resourceType;
        }

        public String getResourceUuid() {
            return resourceUuid;
        }

        public Class<?> getResourceType() {
            return resourceType;
        }
    }
}
