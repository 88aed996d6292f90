/* Stand-in for the platform's registry of extensions and component loader, on the Spring context that
 * declares this bean; it also becomes Platform.getComponentLoader(). */
package org.fenlario.core.componentloader;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.core.Platform;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PluginRegistryImpl implements PluginRegistry, ComponentLoader, ApplicationContextAware {
    private ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
        Platform.setComponentLoader(this);
    }

    @Override
    public <T> List<T> getExtensionList(Class<T> clazz) {
        return new ArrayList<>(context.getBeansOfType(clazz).values());
    }

    @Override
    public <T> T getComponent(Class<T> clazz) {
        return context.getBean(clazz);
    }
}
