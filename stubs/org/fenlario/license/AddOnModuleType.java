/* Stand-in for the licence add-on modules the plug-in names. */
package org.fenlario.license;

public enum AddOnModuleType {
    MaaSGpu("MaaS-GPU");

    public final String name;

    AddOnModuleType(String name) {
        this.name = name;
    }
}
