/*
 * Enum of model serving frameworks, each with a display string that toString returns and
 * fromString maps back to the constant.
 */
package org.fenlario.ai.message;

public enum ModelServiceFramework {
    vLLM("vLLM"),
    Diffusers("Diffusers"),
    LlamaCpp("llama.cpp"),
    MindIE("MindIE"),
    Ollama("Ollama"),
    Other("Other"),
    SentenceTransformers("sentence_transformers"),
    SGLang("SGLang"),
    Transformers("Transformers");

    private final String displayName;

    ModelServiceFramework(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }

    /**
     * Exact, case-sensitive linear match on the display string, not the constant name. "llama.cpp"
     * yields LlamaCpp, but "LlamaCpp" or "vllm" yield null, as does null input.
     */
    public static ModelServiceFramework fromString(String displayName) {
        for (ModelServiceFramework framework : ModelServiceFramework.values()) {
            if (framework.getDisplayName().equals(displayName)) {
                return framework;
            }
        }
        return null;
    }
}
