/* Stand-in for the platform's map of resources to management nodes: there is one node, so every resource is ours. */
package org.fenlario.core.cloudbus;

public class ResourceDestinationMakerImpl implements ResourceDestinationMaker {
    @Override
    public boolean isManagedByUs(String resourceUuid) {
        return true;
    }
}
