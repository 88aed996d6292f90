/*
 * Enum of three service states; ServiceStatus stores its status as a plain String, not this type.
 */
package org.fenlario.ai.message;

public enum ModelCenterServiceStatus {
    ACTIVE,
    INACTIVE,
    UNKNOWN
}
