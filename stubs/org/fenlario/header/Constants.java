/* Stand-in for the platform's constants: the keys of the thread context. */
package org.fenlario.header;

public class Constants {
    public static final String THREAD_CONTEXT_API = "api";
    public static final String THREAD_CONTEXT_TASK_NAME = "task-name";
}
