/* Stand-in for the platform's DB layer: what a batch's scripts() call, all in the batch's one transaction. */
package org.fenlario.core.db;

abstract class SQLBatchBase {
    private static final DatabaseFacadeImpl dbf = new DatabaseFacadeImpl();

    <T> T transaction(java.util.function.Supplier<T> scripts) {
        return DatabaseFacadeImpl.tx(em -> scripts.get());
    }

    protected Q q(Class<?> entityClass) {
        return Q.New(entityClass);
    }

    protected UpdateQuery sql(Class<?> entityClass) {
        return SQL.New(entityClass);
    }

    protected SQL sql(String jpql, Class<?> returnType) {
        return SQL.New(jpql, returnType);
    }

    protected <T> T findByUuid(String uuid, Class<T> entityClass) {
        return dbf.findByUuid(uuid, entityClass);
    }

    protected void persist(Object entity) {
        dbf.persist(entity);
    }

    protected <T> T persistAndRefresh(T entity) {
        return dbf.persistAndRefresh(entity);
    }

    protected <T> T merge(T entity) {
        return dbf.update(entity);
    }

    protected <T> T reload(T entity) {
        return dbf.reload(entity);
    }

    protected void remove(Object entity) {
        dbf.remove(entity);
    }

    protected void flush() {
        dbf.flush();
    }
}
