/* Stand-in for the platform's declaration of an API message field and the checks the API mediator makes on it. */
package org.fenlario.header.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface APIParam {
    boolean required() default true;

    String[] validValues() default {};

    Class<?> resourceType() default Object.class;

    int maxLength() default Integer.MIN_VALUE;

    boolean nonempty() default false;

    long[] numberRange() default {};

    float[] floatNumberRange() default {};

    boolean checkAccount() default false;

    boolean operationTarget() default false;

    boolean successIfResourceNotExisting() default false;
}
