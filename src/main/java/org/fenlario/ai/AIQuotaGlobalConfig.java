/*
 * Declares the default AI capacity quotas as global config entries, each in the "quota" category
 * and keyed by AIQuotaConstant.
 */
package org.fenlario.ai;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;
import org.fenlario.core.config.GlobalConfigValidation;
import org.fenlario.identity.QuotaGlobalConfig;

/**
 * Each value is a Long byte count that must be above zero; the defaults are powers of 1024, for
 * example 5 × 1024^4 = 5497558138880 bytes is 5 TiB, and 10 × 1024^4 and 1024^4 give the dataset
 * and model-service defaults.
 */
@GlobalConfigDefinition
public class AIQuotaGlobalConfig extends QuotaGlobalConfig {
    // 5 TiB
    @GlobalConfigValidation(numberGreaterThan = 0)
    @GlobalConfigDef(defaultValue = "5497558138880",type = Long.class, description ="ai model default usable capacity quota value")
    public static GlobalConfig MODEL_CAPACITY = new GlobalConfig("quota", AIQuotaConstant.MODEL_CAPACITY);

    // 10 TiB
    @GlobalConfigValidation(numberGreaterThan = 0)
    @GlobalConfigDef(defaultValue = "10995116277760",type = Long.class, description ="ai dataset default usable capacity quota value")
    public static GlobalConfig DATASET_CAPACITY = new GlobalConfig("quota", AIQuotaConstant.DATASET_CAPACITY);

    // 1 TiB
    @GlobalConfigValidation(numberGreaterThan = 0)
    @GlobalConfigDef(defaultValue = "1099511627776",type = Long.class, description ="ai model service default usable capacity quota value")
    public static GlobalConfig MODEL_SERVICE_CAPACITY = new GlobalConfig("quota", AIQuotaConstant.MODEL_SERVICE_CAPACITY);
}
