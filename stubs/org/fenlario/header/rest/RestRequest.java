/* Stand-in for the platform's @RestRequest: how the REST layer maps a request to this message. */
package org.fenlario.header.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.http.HttpMethod;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestRequest {
    String path();

    HttpMethod method();

    Class<?> responseClass();

    String parameterName() default "";

    boolean isAction() default false;

    String[] optionalPaths() default {};
}
