/* Stand-in for the platform's @ExpandedQuery: a field of an inventory that a query may expand to another inventory. */
package org.fenlario.header.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExpandedQuery {
    String expandedField();

    Class<?> inventoryClass();

    String foreignKey();

    String expandedInventoryKey();

    boolean hidden() default false;
}
