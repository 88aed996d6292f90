/*
 * The two connection states a model center can be in.
 */
package org.fenlario.ai.entity;

public enum ModelCenterStatus {
    Connected,
    Disconnected
}
