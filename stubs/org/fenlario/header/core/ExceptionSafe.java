/* Stand-in for the platform's @ExceptionSafe marker; the platform's aspect (ExceptionSafeAspect) logs a throw of the
 * method and goes on. */
package org.fenlario.header.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ExceptionSafe {
}
