/*
 * Declares the seven states a model evaluation task can report.
 */
package org.fenlario.ai.entity;

public enum ModelEvaluationTaskStatus {
    Creating,
    Created,
    Idle,
    Running,
    Completed,
    PartialCompleted,
    Failed,
}
