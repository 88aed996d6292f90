/* Stand-in for the platform's @ExpandedQueries: the list of an inventory's expanded queries. */
package org.fenlario.header.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExpandedQueries {
    ExpandedQuery[] value();
}
