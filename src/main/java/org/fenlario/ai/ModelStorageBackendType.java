/*
 * Enum with no constants, so its only possible value is null.
 */
package org.fenlario.ai;

public enum ModelStorageBackendType {
    ;
}
