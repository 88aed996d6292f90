/* Stand-in for the platform's @ExceptionSafe marker; the platform's aspect wraps the method, the stand-in runs it as it is. */
package org.fenlario.header.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ExceptionSafe {
}
