/* Stand-in for the platform's ways to create a VM: started at once or left stopped. */
package org.fenlario.header.vm;

public enum VmCreationStrategy {
    InstantStart, CreateStopped
}
