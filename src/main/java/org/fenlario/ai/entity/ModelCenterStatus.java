package org.fenlario.ai.entity;

/**
 * Type of ModelCenterVO_.status. valueOf matches Connected and Disconnected case-sensitively.
 * ModelServiceUninitialized: the center answers but reports no model service storage yet.
 */
public enum ModelCenterStatus {
    Connected,
    Disconnected,
    ModelServiceUninitialized
}
