/*
 * Enumerates the two deploy service kinds, ModelEval and ModelService.
 */
package org.fenlario.ai;

public enum DeployServiceType {
    ModelEval,
    ModelService
}
