/*
 * Stand-in for the platform's DB layer: SQL.New(XVO.class) starts a bulk update/delete; SQL.New(jpql[, type])
 * runs a JPQL query as written, its named parameters bound with param(...).
 */
package org.fenlario.core.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

public class SQL {
    private final String jpql;
    private final Class<?> returnType;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private SQL(String jpql, Class<?> returnType) {
        this.jpql = jpql;
        this.returnType = returnType;
    }

    public static UpdateQuery New(Class<?> entityClass) {
        return new UpdateQuery(entityClass);
    }

    public static SQL New(String jpql) {
        return new SQL(jpql, null);
    }

    public static SQL New(String jpql, Class<?> returnType) {
        return new SQL(jpql, returnType);
    }

    public SQL param(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public <K> K find() {
        List<K> ret = run(1);
        return ret.isEmpty() ? null : ret.get(0);
    }

    public <K> List<K> list() {
        return run(null);
    }

    @SuppressWarnings("unchecked")
    private <K> List<K> run(Integer max) {
        return DatabaseFacadeImpl.tx(em -> {
            Query query = returnType == null ? em.createQuery(jpql) : em.createQuery(jpql, returnType);
            params.forEach(query::setParameter);
            if (max != null) {
                query.setMaxResults(max);
            }
            return (List<K>) query.getResultList();
        });
    }
}
