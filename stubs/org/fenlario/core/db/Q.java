/*
 * Stand-in for the platform's DB layer: a query on one entity, built from its metamodel attributes
 * (Q.New(XVO.class).eq(XVO_.name, v).list()) and run as JPQL in the thread's transaction.
 */
package org.fenlario.core.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.metamodel.SingularAttribute;

public class Q {
    private final Class<?> entityClass;
    private final Conditions conditions = new Conditions();
    private final List<SingularAttribute> selects = new ArrayList<>();
    private Integer limit;

    private Q(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public static Q New(Class<?> entityClass) {
        return new Q(entityClass);
    }

    public Q select(SingularAttribute... attributes) {
        selects.addAll(Arrays.asList(attributes));
        return this;
    }

    public Q eq(SingularAttribute attribute, Object value) {
        conditions.add(attribute, "=", value);
        return this;
    }

    public Q in(SingularAttribute attribute, Collection values) {
        conditions.in(attribute, values, false);
        return this;
    }

    public Q notIn(SingularAttribute attribute, Collection values) {
        conditions.in(attribute, values, true);
        return this;
    }

    public Q notNull(SingularAttribute attribute) {
        conditions.notNull(attribute);
        return this;
    }

    public Q like(SingularAttribute attribute, String pattern) {
        conditions.add(attribute, "like", pattern);
        return this;
    }

    public Q limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Long count() {
        return DatabaseFacadeImpl.tx(em -> {
            Query query = em.createQuery(jpql("count(e)"));
            conditions.bind(query);
            return (Long) query.getSingleResult();
        });
    }

    public boolean isExists() {
        return count() > 0;
    }

    public <K> K find() {
        List<K> ret = run("e", 1);
        return ret.isEmpty() ? null : ret.get(0);
    }

    public <K> List<K> list() {
        return run("e", limit);
    }

    public <K> K findValue() {
        List<K> ret = run(selection(), 1);
        return ret.isEmpty() ? null : ret.get(0);
    }

    public <K> List<K> listValues() {
        return run(selection(), limit);
    }

    private String selection() {
        if (selects.isEmpty()) {
            throw new IllegalStateException("findValue/listValues need select(...)");
        }
        return selects.stream().map(a -> "e." + a.getName()).collect(Collectors.joining(", "));
    }

    private String jpql(String selection) {
        return String.format("select %s from %s e%s", selection, DatabaseFacadeImpl.entityName(entityClass), conditions.where());
    }

    @SuppressWarnings("unchecked")
    private <K> List<K> run(String selection, Integer max) {
        return DatabaseFacadeImpl.tx(em -> {
            // two or more selected attributes come back as one Tuple a row
            Query query = selects.size() > 1 && !"e".equals(selection)
                    ? em.createQuery(jpql(selection), Tuple.class) : em.createQuery(jpql(selection));
            conditions.bind(query);
            if (max != null) {
                query.setMaxResults(max);
            }
            return (List<K>) query.getResultList();
        });
    }
}
