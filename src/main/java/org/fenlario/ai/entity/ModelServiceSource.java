/*
 * The origins a model service can have.
 */
package org.fenlario.ai.entity;

public enum ModelServiceSource {
    Bentoml, HuggingFace, Other;

    /**
     * Maps null, empty or unrecognised text to Other. valueOf is case-sensitive, so "HuggingFace"
     * gives HuggingFace but "huggingface" gives Other.
     */
    public static ModelServiceSource fromString(String frameworkString) {
        if (frameworkString == null || frameworkString.isEmpty()) {
            return Other;
        }
        try {
            return ModelServiceSource.valueOf(frameworkString);
        } catch (IllegalArgumentException e) {
            return ModelServiceSource.Other;
        }
    }
}
