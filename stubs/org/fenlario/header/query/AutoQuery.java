/* Stand-in for the platform's @AutoQuery: a query message the platform answers from the inventory's table. */
package org.fenlario.header.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoQuery {
    Class<?> inventoryClass();

    Class<?> replyClass();
}
