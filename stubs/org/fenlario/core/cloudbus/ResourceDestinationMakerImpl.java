/* Stand-in for the platform's map of resources to management nodes: one node runs here, so every resource is ours
 * (other nodes' joins and leaves move none). */
package org.fenlario.core.cloudbus;

public class ResourceDestinationMakerImpl implements ResourceDestinationMaker {
    @Override
    public boolean isManagedByUs(String resourceUuid) {
        return true;
    }
}
