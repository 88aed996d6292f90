package org.fenlario.ai.entity;

/**
 * Status of a model service, stored by name in ModelServiceVO. The group tracker copies a group's
 * move out of Deploying to the model service it runs.
 */
public enum ModelServiceStatus {
    Running,
    Failed
}
