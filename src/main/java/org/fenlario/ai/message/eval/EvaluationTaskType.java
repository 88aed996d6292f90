/*
 * The two evaluation task kinds; APIDeployModelEvalServiceMsg accepts exactly these names as
 * taskType.
 */
package org.fenlario.ai.message.eval;

public enum EvaluationTaskType {
    Performance,
    Capability
}
