/* Stand-in for the platform's component loader: a bean of the Spring context by type. */
package org.fenlario.core.componentloader;

public interface ComponentLoader {
    <T> T getComponent(Class<T> clazz);
}
