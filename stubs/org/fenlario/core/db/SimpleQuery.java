/* Stand-in for the platform's DB layer: a query on one entity built from conditions on its attributes. */
package org.fenlario.core.db;

import java.util.List;

import javax.persistence.metamodel.SingularAttribute;

public interface SimpleQuery<T> {
    enum Op {
        EQ
    }

    SimpleQuery<T> add(SingularAttribute attribute, Op op, Object... values);

    T find();

    List<T> list();
}
