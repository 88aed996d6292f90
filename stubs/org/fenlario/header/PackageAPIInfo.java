/* Stand-in for the platform's annotation naming the API category and product of a package's APIs. */
package org.fenlario.header;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PackageAPIInfo {
    String APICategoryName();

    String productName();
}
