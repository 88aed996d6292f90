/* Stand-in for the platform's hook called by the host when the database is ready, before components start. */
package org.fenlario.header.managementnode;

public interface PrepareDbInitialValueExtensionPoint {
    void prepareDbInitialValue();
}
