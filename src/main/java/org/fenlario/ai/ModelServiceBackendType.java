/*
 * Lists the kinds of backend a model service can run on.
 */
package org.fenlario.ai;

public enum ModelServiceBackendType {
    Container,
    VirtualMachine;
}
