/* Stand-in for the platform's DB layer: the facade that the plug-in autowires to load and write entities. */
package org.fenlario.core.db;

import java.util.Collection;
import java.util.List;

public interface DatabaseFacade {
    <T> T findByUuid(String uuid, Class<T> entityClass);

    boolean isExist(Object id, Class<?> entityClass);

    <T> List<T> listByPrimaryKeys(Collection<?> ids, Class<T> entityClass);

    void persist(Object entity);

    <T> T persistAndRefresh(T entity);

    void persistCollection(Collection<?> entities);

    <T> T reload(T entity);

    void remove(Object entity);

    void removeByPrimaryKey(Object id, Class<?> entityClass);

    void removeByPrimaryKeys(Collection<?> ids, Class<?> entityClass);

    <T> T update(T entity);

    <T> T updateAndRefresh(T entity);

    void updateCollection(Collection<?> entities);

}
