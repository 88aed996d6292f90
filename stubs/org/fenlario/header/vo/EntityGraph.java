/* Stand-in for the platform's @EntityGraph: the entities related to this one. */
package org.fenlario.header.vo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EntityGraph {
    Neighbour[] parents() default {};

    Neighbour[] friends() default {};

    @Retention(RetentionPolicy.RUNTIME)
    @interface Neighbour {
        Class<?> type();

        String myField();

        String targetField();
    }
}
