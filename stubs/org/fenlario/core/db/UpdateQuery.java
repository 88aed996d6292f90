/*
 * Stand-in for the platform's DB layer: a bulk update or delete of one entity's rows, built from its
 * metamodel attributes (SQL.New(XVO.class).eq(...).set(...).update()) and run as JPQL.
 */
package org.fenlario.core.db;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Query;
import javax.persistence.metamodel.SingularAttribute;

public class UpdateQuery {
    private final Class<?> entityClass;
    private final Conditions conditions = new Conditions();
    private final List<String> sets = new ArrayList<>();

    UpdateQuery(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public UpdateQuery eq(SingularAttribute attribute, Object value) {
        conditions.add(attribute, "=", value);
        return this;
    }

    public UpdateQuery notEq(SingularAttribute attribute, Object value) {
        conditions.add(attribute, "!=", value);
        return this;
    }

    public UpdateQuery in(SingularAttribute attribute, Collection values) {
        conditions.in(attribute, values, false);
        return this;
    }

    public UpdateQuery like(SingularAttribute attribute, String pattern) {
        conditions.add(attribute, "like", pattern);
        return this;
    }

    public UpdateQuery set(SingularAttribute attribute, Object value) {
        sets.add(String.format("e.%s = %s", attribute.getName(), conditions.param(attribute, value)));
        return this;
    }

    public int update() {
        if (sets.isEmpty()) {
            return 0;
        }
        List<String> assignments = new ArrayList<>(sets);
        // the platform's schema stamps lastOpDate on every update of a row
        if (DatabaseFacadeImpl.hasTimestamp(entityClass, "lastOpDate")
                && assignments.stream().noneMatch(s -> s.startsWith("e.lastOpDate "))) {
            assignments.add("e.lastOpDate = :lastOpDate");
        }
        String jpql = String.format("update %s e set %s%s", DatabaseFacadeImpl.entityName(entityClass),
                String.join(", ", assignments), conditions.where());
        return DatabaseFacadeImpl.tx(em -> {
            Query query = em.createQuery(jpql);
            conditions.bind(query);
            if (assignments.size() > sets.size()) {
                query.setParameter("lastOpDate", new Timestamp(System.currentTimeMillis()));
            }
            return query.executeUpdate();
        });
    }

    public int delete() {
        return hardDelete();
    }

    public int hardDelete() {
        String jpql = String.format("delete from %s e%s", DatabaseFacadeImpl.entityName(entityClass), conditions.where());
        return DatabaseFacadeImpl.tx(em -> {
            Query query = em.createQuery(jpql);
            conditions.bind(query);
            return query.executeUpdate();
        });
    }
}
