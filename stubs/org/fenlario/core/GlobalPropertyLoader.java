/* Stand-in for the platform's loading of properties: sets each static @GlobalProperty field of the given
 * classes from the system property of that name, else from its default. As a Spring bean it does so, before
 * any other bean is made, for every @GlobalPropertyDefinition class under basePackages ("org.fenlario"). */
package org.fenlario.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.fenlario.header.exception.CloudRuntimeException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

public class GlobalPropertyLoader implements BeanFactoryPostProcessor {
    private String[] basePackages = {"org.fenlario"};

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(GlobalPropertyDefinition.class));
        for (String pkg : basePackages) {
            for (BeanDefinition bd : scanner.findCandidateComponents(pkg)) {
                load(ClassUtils.resolveClassName(bd.getBeanClassName(), beanFactory.getBeanClassLoader()));
            }
        }
    }

    public static void load(Class<?>... classes) {
        for (Class<?> clazz : classes) {
            for (Field f : clazz.getDeclaredFields()) {
                GlobalProperty p = f.getAnnotation(GlobalProperty.class);
                if (p == null || !Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String value = System.getProperty(p.name(), p.defaultValue());
                try {
                    f.setAccessible(true);
                    f.set(null, DefaultConversionService.getSharedInstance().convert(value, f.getType()));
                } catch (Exception e) {
                    throw new CloudRuntimeException(String.format("cannot set %s.%s from %s=%s",
                            clazz.getName(), f.getName(), p.name(), value), e);
                }
            }
        }
    }
}
