/*
 * Enumerates storage categories, each paired with a lowercase string in the public field name.
 * That field differs from the enum's name() method: MODEL_SERVICES.name is
 * "custom_model_services".
 */
package org.fenlario.ai.message;

public enum ModelCenterStorageType {
    MODELS("models"),
    DATASETS("datasets"),
    BENTOS("bentos"),
    MODEL_SERVICES("custom_model_services"),
    OTHER_MODEL_SERVICES("other_model_services"),
    INSTALLATION("install"),
    FINE_TUNE_OUTPUT("fine_tune_save"),
    MODEL_EVALUATION_RESULT("model_evaluations"),
    TMP("tmp"),
    UPLOAD("upload"),
    DOWNLOAD("download"),
    DOCKER_SYSTEM("docker_system");

    public final String name;

    ModelCenterStorageType(String name) {
        this.name = name;
    }
}
