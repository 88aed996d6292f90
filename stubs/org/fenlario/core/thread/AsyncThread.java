/* Stand-in for the platform's @AsyncThread marker (threads); the platform's aspect moves the method to another thread, the stand-in runs it as it is. */
package org.fenlario.core.thread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AsyncThread {
}
