/* Stand-in for the platform's definition of a setting: its type and default value. */
package org.fenlario.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GlobalConfigDef {
    Class<?> type() default String.class;

    String defaultValue();

    String description() default "";
}
