/* Stand-in for the platform's @Deferred marker (threads/workflow); the platform's aspect runs deferred clean-ups when the method ends, the stand-in runs the method as it is. */
package org.fenlario.core.defer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Deferred {
}
