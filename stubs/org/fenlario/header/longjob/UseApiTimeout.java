/* Stand-in for the platform's @UseApiTimeout: the API message whose timeout a long job takes. */
package org.fenlario.header.longjob;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UseApiTimeout {
    Class<?> value();
}
