/*
 * Declares the AI model manager interface with its service identifier "ai".
 */
package org.fenlario.ai;

public interface AIModelManager {
    String SERVICE_ID = "ai";
}
