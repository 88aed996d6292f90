/* Stand-in for the platform's registry of extensions: every bean of the Spring context that has the given type. */
package org.fenlario.core.componentloader;

import java.util.List;

public interface PluginRegistry {
    <T> List<T> getExtensionList(Class<T> clazz);
}
