/*
 * Holds shared names for the AI module: nginx config and pid file names, string keys for model
 * pattern kinds, and an enum of four YAML metadata entries. The fields are static but not final,
 * so any assignment is seen by every reader in the JVM.
 */
package org.fenlario.ai;

public class AIConstants {
    public static String UT_MOCK_PATH_PREFIX = "/UT/MOCK/PREFIX";
    public static String SERVICE_NGINX_CONFIG_FILE_NAME = "ai_nginx.conf";
    public static String FILE_BROWSER_NGINX_CONFIG_FILE_NAME = "ai_filebrowser.conf";
    public static String JUPYTER_NGINX_CONFIG_FILE_NAME = "ai_jupyter.conf";
    public static String NGINX_CONFIG_FILE_NAME = "nginx.conf";
    public static String NGINX_PID_FILE_NAME = "nginx_pid_file";

    public static String LLM_TAG_PATTERN_UUID = "f2a1b3c4d5e6a7b8c9d0e1f2a3b4c5d6";

    public static String OTHER_TAG_PATTERN_UUID = "3e88dfda748f4706a497143ff0c9d8bc";

    public static String TEXT_EMBEDDING_PATTERN_UUID = "d4e5f6g7h8i9j0k1l2m3n4o5p6q7r8s9";

    public static String IMAGE_PATTERN_UUID = "b2c3d4e5f6g7h8i9j0k1l2m3n4o5p6q7";

    public static String RERANK_PATTERN_UUID = "c3d4e5f6g7h8i9j0k1l2m3n4o5p6q7r8";

    public static String AUDIO_PATTERN_UUID = "a1b2c3d4e5f6g7h8i9j0k1l2m3n4o5p6";

    public static String MULTI_MODEL_PATTERN_UUID = "e5f6g7h8i9j0k1l2m3n4o5p6q7r8s9t0";

    /**
     * Constants are lower camel case, so name() and valueOf() use these exact spellings, e.g.
     * valueOf("vmInstance").
     */
    public enum yamlMetadata {
        vmInstance,
        docker,
        services,
        env,
    }
}
