/*
 * Stand-in for the platform's DB layer: the DatabaseFacade bean, on Hibernate with an in-memory H2.
 * The schema is made from the @Entity classes under org.fenlario (Hibernate fills their X_ metamodel
 * classes); the columns the platform's schema declares with @ForeignKey get their constraints. Each
 * thread has at most one open transaction: a call made inside an SQLBatch, or inside another call,
 * joins it; any other call runs in a transaction of its own. A resource saved with an account uuid (OwnedByAccount)
 * gets its owner's AccountResourceRefVO row as the transaction commits. Settings (system properties):
 * db.url (default jdbc:h2:mem:fenlario;DB_CLOSE_DELAY=-1;LOCK_TIMEOUT=10000, one database per JVM), db.user, db.password,
 * db.ddl (hbm2ddl, default create), db.showSql.
 */
package org.fenlario.core.db;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.fenlario.header.identity.AccountResourceRefVO;
import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.vo.ForeignKey;
import org.hibernate.EmptyInterceptor;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.boot.spi.MetadataImplementor;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.Table;
import org.hibernate.type.Type;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class DatabaseFacadeImpl implements DatabaseFacade, InitializingBean {
    private static final ThreadLocal<EntityManager> current = new ThreadLocal<>();
    /** The resources saved (the entity) or deleted (null) in the thread's transaction, by id. */
    private static final ThreadLocal<Map<Serializable, Object>> owned = ThreadLocal.withInitial(LinkedHashMap::new);
    private static volatile SessionFactoryImplementor factory;

    @Override
    public void afterPropertiesSet() {
        factory();
    }

    static SessionFactoryImplementor factory() {
        if (factory == null) {
            synchronized (DatabaseFacadeImpl.class) {
                if (factory == null) {
                    factory = build();
                }
            }
        }
        return factory;
    }

    /** Runs work in the thread's transaction, or in a new one that commits when work returns. */
    static <T> T tx(Function<EntityManager, T> work) {
        EntityManager em = current.get();
        if (em != null) {
            return work.apply(em);
        }
        em = factory().createEntityManager();
        current.set(em);
        EntityTransaction t = em.getTransaction();
        try {
            t.begin();
            T ret = work.apply(em);
            recordOwners(em);
            t.commit();
            return ret;
        } catch (RuntimeException | Error e) {
            if (t.isActive()) {
                t.rollback();
            }
            throw e;
        } finally {
            current.remove();
            owned.remove();
            em.close();
        }
    }

    static String entityName(Class<?> entityClass) {
        return factory().getMetamodel().entity(entityClass).getName();
    }

    static boolean hasTimestamp(Class<?> entityClass, String name) {
        for (Attribute<?, ?> a : factory().getMetamodel().entity(entityClass).getAttributes()) {
            if (a.getName().equals(name) && a.getJavaType() == Timestamp.class) {
                return true;
            }
        }
        return false;
    }

    private static String idName(Class<?> entityClass) {
        return factory().getMetamodel().entityPersister(entityClass).getIdentifierPropertyName();
    }

    private static Object idOf(Object entity) {
        return factory().getPersistenceUnitUtil().getIdentifier(entity);
    }

    @Override
    public <T> T findByUuid(String uuid, Class<T> entityClass) {
        return tx(em -> em.find(entityClass, uuid));
    }

    @Override
    public boolean isExist(Object id, Class<?> entityClass) {
        return tx(em -> em.createQuery(String.format("select count(e) from %s e where e.%s = :id",
                        entityName(entityClass), idName(entityClass)), Long.class)
                .setParameter("id", id).getSingleResult() > 0);
    }

    @Override
    public <T> List<T> listByPrimaryKeys(Collection<?> ids, Class<T> entityClass) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return tx(em -> em.createQuery(String.format("select e from %s e where e.%s in (:ids)",
                        entityName(entityClass), idName(entityClass)), entityClass)
                .setParameter("ids", ids).getResultList());
    }

    @Override
    public void persist(Object entity) {
        tx(em -> {
            em.persist(entity);
            return null;
        });
    }

    @Override
    public <T> T persistAndRefresh(T entity) {
        return tx(em -> {
            em.persist(entity);
            em.flush();
            em.refresh(entity);
            return entity;
        });
    }

    @Override
    public void persistCollection(Collection<?> entities) {
        tx(em -> {
            entities.forEach(em::persist);
            return null;
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T reload(T entity) {
        return tx(em -> {
            if (em.contains(entity)) {
                em.flush();
                em.refresh(entity);
                return entity;
            }
            return (T) em.find(entity.getClass(), idOf(entity));
        });
    }

    @Override
    public void remove(Object entity) {
        tx(em -> {
            Object managed = em.contains(entity) ? entity : em.find(entity.getClass(), idOf(entity));
            if (managed != null) {
                em.remove(managed);
            }
            return null;
        });
    }

    @Override
    public void removeByPrimaryKey(Object id, Class<?> entityClass) {
        tx(em -> {
            Object managed = em.find(entityClass, id);
            if (managed != null) {
                em.remove(managed);
            }
            return null;
        });
    }

    @Override
    public void removeByPrimaryKeys(Collection<?> ids, Class<?> entityClass) {
        tx(em -> {
            ids.forEach(id -> removeByPrimaryKey(id, entityClass));
            return null;
        });
    }

    @Override
    public <T> T update(T entity) {
        return tx(em -> em.merge(entity));
    }

    @Override
    public <T> T updateAndRefresh(T entity) {
        return tx(em -> {
            T managed = em.merge(entity);
            em.flush();
            em.refresh(managed);
            return managed;
        });
    }

    @Override
    public void updateCollection(Collection<?> entities) {
        tx(em -> {
            entities.forEach(em::merge);
            return null;
        });
    }

    void flush() {
        tx(em -> {
            em.flush();
            return null;
        });
    }

    private static SessionFactoryImplementor build() {
        Map<String, Object> settings = new HashMap<>();
        settings.put(AvailableSettings.DRIVER, "org.h2.Driver");
        settings.put(AvailableSettings.URL, System.getProperty("db.url", "jdbc:h2:mem:fenlario;DB_CLOSE_DELAY=-1;LOCK_TIMEOUT=10000"));
        settings.put(AvailableSettings.USER, System.getProperty("db.user", "sa"));
        settings.put(AvailableSettings.PASS, System.getProperty("db.password", ""));
        // Hibernate's own pool refuses a connection past its size: one for each thread in a transaction
        settings.put(AvailableSettings.POOL_SIZE, "100");
        settings.put(AvailableSettings.DIALECT, "org.hibernate.dialect.H2Dialect");
        settings.put(AvailableSettings.HBM2DDL_AUTO, System.getProperty("db.ddl", "create"));
        settings.put(AvailableSettings.SHOW_SQL, System.getProperty("db.showSql", "false"));
        // column names such as value, type or size are keywords of H2
        settings.put(AvailableSettings.GLOBALLY_QUOTED_IDENTIFIERS, "true");
        settings.put("hibernate.ejb.metamodel.population", "enabled");
        settings.put(AvailableSettings.STATIC_METAMODEL_POPULATION, "enabled");
        settings.put(AvailableSettings.INTERCEPTOR, new TimestampColumns());

        MetadataSources sources = new MetadataSources(new StandardServiceRegistryBuilder().applySettings(settings).build());
        List<Class<?>> entities = new ArrayList<>();
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Entity.class));
        for (BeanDefinition bd : scanner.findCandidateComponents("org.fenlario")) {
            try {
                Class<?> c = Class.forName(bd.getBeanClassName());
                entities.add(c);
                sources.addAnnotatedClass(c);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        MetadataImplementor metadata = (MetadataImplementor) sources.buildMetadata();
        for (Table table : metadata.collectTableMappings()) {
            // the platform's schema holds text longer than Hibernate's default varchar(255)
            for (Iterator<Column> it = table.getColumnIterator(); it.hasNext(); ) {
                Column column = it.next();
                if (column.getLength() == Column.DEFAULT_LENGTH && column.getSqlType() == null && column.getValue() != null
                        && column.getValue().getType().getReturnedClass() == String.class) {
                    column.setLength(1 << 20);
                }
            }
            // the keys Hibernate derives from read-only join columns are not in the platform's schema;
            // the platform's are the @ForeignKey columns, added below
            table.getForeignKeyIterator().forEachRemaining(org.hibernate.mapping.ForeignKey::disableCreation);
        }
        SessionFactoryImplementor sf = (SessionFactoryImplementor) metadata.buildSessionFactory();
        fillMetamodel(sf);

        if (String.valueOf(settings.get(AvailableSettings.HBM2DDL_AUTO)).startsWith("create")) {
            List<String> ddl = new ArrayList<>();
            for (Class<?> c : entities) {
                PersistentClass child = metadata.getEntityBinding(c.getName());
                // a field of a superclass that is an entity itself is that entity's
                for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        ForeignKey fk = f.getAnnotation(ForeignKey.class);
                        PersistentClass parent = fk == null ? null : metadata.getEntityBinding(fk.parentEntityClass().getName());
                        if (parent != null && (c == k || !entities.contains(k))) {
                            ddl.add(String.format("alter table \"%s\" add foreign key (\"%s\") references \"%s\" (\"%s\") on delete %s",
                                    child.getTable().getName(), column(child, f.getName()), parent.getTable().getName(),
                                    column(parent, fk.parentKey().isEmpty() ? parent.getIdentifierProperty().getName() : fk.parentKey()),
                                    fk.onDeleteAction().name().replace('_', ' ')));
                        }
                    }
                }
            }
            try (Session session = sf.openSession()) {
                session.doWork(connection -> {
                    try (Statement s = connection.createStatement()) {
                        for (String sql : ddl) {
                            s.execute(sql);
                        }
                    }
                });
            }
        }
        return sf;
    }

    /*
     * Hibernate fills an X_ field only for the attributes X declares itself; an entity that redeclares
     * a superclass's field (its own @Id uuid) leaves it empty in X_, so fill those from the entity's type.
     */
    private static void fillMetamodel(SessionFactoryImplementor sf) {
        for (EntityType<?> type : sf.getMetamodel().getEntities()) {
            try {
                Class<?> metamodel = Class.forName(type.getJavaType().getName() + "_", true, type.getJavaType().getClassLoader());
                for (Field f : metamodel.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && Attribute.class.isAssignableFrom(f.getType()) && f.get(null) == null) {
                        type.getAttributes().stream().filter(a -> a.getName().equals(f.getName())).findFirst().ifPresent(a -> {
                            try {
                                f.set(null, a);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        });
                    }
                }
            } catch (ClassNotFoundException e) {
                // an entity without a metamodel class
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String column(PersistentClass pc, String property) {
        Property p = pc.getRecursiveProperty(property);
        return ((Column) p.getColumnIterator().next()).getName();
    }

    /** The platform keeps the owner of each resource: a resource saved with an account uuid gets one AccountResourceRefVO
     * row (resource uuid, account uuid, the entity's simple name), a deleted one loses its rows. */
    private static void recordOwners(EntityManager em) {
        owned.get().forEach((id, entity) -> {
            if (entity == null) {
                em.createQuery("delete from AccountResourceRefVO r where r.resourceUuid = :uuid")
                        .setParameter("uuid", id.toString()).executeUpdate();
            } else if (em.createQuery("select count(r) from AccountResourceRefVO r where r.resourceUuid = :uuid", Long.class)
                    .setParameter("uuid", id.toString()).getSingleResult() == 0) {
                AccountResourceRefVO ref = new AccountResourceRefVO();
                ref.setAccountUuid(((OwnedByAccount) entity).getAccountUuid());
                ref.setResourceUuid(id.toString());
                ref.setResourceType(entity.getClass().getSimpleName());
                em.persist(ref);
            }
        });
        owned.get().clear();
    }

    /** The platform's schema fills createDate and lastOpDate itself, as the rows are written; saves and deletes of
     * resources owned by an account are noted for recordOwners. */
    private static class TimestampColumns extends EmptyInterceptor {
        @Override
        public void onDelete(Object entity, Serializable id, Object[] state, String[] names, Type[] types) {
            if (entity instanceof OwnedByAccount) {
                owned.get().put(id, null);
            }
        }

        @Override
        public boolean onSave(Object entity, Serializable id, Object[] state, String[] names, Type[] types) {
            if (entity instanceof OwnedByAccount && ((OwnedByAccount) entity).getAccountUuid() != null) {
                owned.get().put(id, entity);
            }
            return stamp(state, names, types, "createDate", false) | stamp(state, names, types, "lastOpDate", false);
        }

        @Override
        public boolean onFlushDirty(Object entity, Serializable id, Object[] state, Object[] previous, String[] names, Type[] types) {
            return stamp(state, names, types, "lastOpDate", true);
        }

        private static boolean stamp(Object[] state, String[] names, Type[] types, String name, boolean always) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name) && types[i].getReturnedClass().isAssignableFrom(Timestamp.class)
                        && (always || state[i] == null)) {
                    state[i] = new Timestamp(System.currentTimeMillis());
                    return true;
                }
            }
            return false;
        }
    }
}
