/* Stand-in for the platform's map of resources to management nodes. */
package org.fenlario.core.cloudbus;

public interface ResourceDestinationMaker {
    boolean isManagedByUs(String resourceUuid);
}
