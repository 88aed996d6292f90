/* Stand-in for the platform's mark of a class whose @GlobalProperty fields GlobalPropertyLoader fills. */
package org.fenlario.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GlobalPropertyDefinition {
}
