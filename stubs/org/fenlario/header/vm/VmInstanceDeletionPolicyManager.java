/* Stand-in for the platform's VM deletion policies. */
package org.fenlario.header.vm;

public class VmInstanceDeletionPolicyManager {
    public enum VmInstanceDeletionPolicy {
        Direct
    }
}
