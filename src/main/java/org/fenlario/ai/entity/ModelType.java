package org.fenlario.ai.entity;

/**
 * Origin of a model: System models ship with the platform and cannot be deleted, Custom models
 * are uploaded by users. Stored by name in ModelVO and reported by name in ModelInventory.
 */
public enum ModelType {
    System,
    Custom
}
