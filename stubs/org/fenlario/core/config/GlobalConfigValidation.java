/* Stand-in for the platform's checks on a setting's new value: it must parse as the setting's type and, for
 * numbers, be greater than numberGreaterThan when that is given. */
package org.fenlario.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GlobalConfigValidation {
    long numberGreaterThan() default Long.MIN_VALUE;
}
