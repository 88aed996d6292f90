/*
 * Quota name keys for model, dataset and model-service capacity, used by the quota global config.
 */
package org.fenlario.ai;

public class AIQuotaConstant {
    public static final String MODEL_CAPACITY = "model.capacity";
    public static final String DATASET_CAPACITY = "dataset.capacity";
    public static final String MODEL_SERVICE_CAPACITY = "model.service.capacity";
}
