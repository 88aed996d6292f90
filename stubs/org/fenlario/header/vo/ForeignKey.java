/* Stand-in for the platform's @ForeignKey: a column that refers to another entity's key. */
package org.fenlario.header.vo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ForeignKey {
    Class<?> parentEntityClass();

    String parentKey() default "";

    ReferenceOption onDeleteAction() default ReferenceOption.NO_ACTION;

    enum ReferenceOption {
        RESTRICT, CASCADE, SET_NULL, NO_ACTION
    }
}
