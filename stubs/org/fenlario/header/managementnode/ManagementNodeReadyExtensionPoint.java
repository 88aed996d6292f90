/* Stand-in for the platform's hook called by the host once the management node is up. */
package org.fenlario.header.managementnode;

public interface ManagementNodeReadyExtensionPoint {
    void managementNodeReady();
}
