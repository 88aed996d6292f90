/*
 * Kinds of model service; the inventory stores one as its constant name through toString.
 */
package org.fenlario.ai.entity;

public enum ModelServiceType {
    FineTune, Endpoint, App, ModelEval, ModelPerf
}
