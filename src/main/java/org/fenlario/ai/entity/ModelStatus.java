package org.fenlario.ai.entity;

/**
 * Status of a model, stored by name in ModelVO. The group tracker copies a group's move out of
 * Deploying to the model it serves.
 */
public enum ModelStatus {
    Running,
    Failed
}
