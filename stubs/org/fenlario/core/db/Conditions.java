/*
 * Stand-in for the platform's DB layer: the where clause that Q, UpdateQuery and SimpleQuery build
 * from metamodel attributes, its values bound as parameters.
 */
package org.fenlario.core.db;

import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;

class Conditions {
    private final List<String> clauses = new ArrayList<>();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private boolean matchesNothing;

    void add(Attribute<?, ?> attribute, String op, Object value) {
        if (value == null && ("=".equals(op) || "!=".equals(op))) {
            clauses.add(String.format("e.%s is %snull", attribute.getName(), "=".equals(op) ? "" : "not "));
            return;
        }
        clauses.add(String.format("e.%s %s %s", attribute.getName(), op, param(attribute, value)));
    }

    void in(Attribute<?, ?> attribute, Collection<?> values, boolean not) {
        if (values.isEmpty()) {
            // "x in ()" is no valid query: an empty list matches no row, and excludes none
            matchesNothing |= !not;
            return;
        }
        clauses.add(String.format("e.%s %s (%s)", attribute.getName(), not ? "not in" : "in", param(attribute, values)));
    }

    void notNull(Attribute<?, ?> attribute) {
        clauses.add(String.format("e.%s is not null", attribute.getName()));
    }

    String param(Attribute<?, ?> attribute, Object value) {
        String name = "p" + params.size();
        params.put(name, coerce(attribute, value));
        return ":" + name;
    }

    String where() {
        if (matchesNothing) {
            return " where 1 = 0";
        }
        return clauses.isEmpty() ? "" : " where " + String.join(" and ", clauses);
    }

    void bind(Query query) {
        params.forEach(query::setParameter);
    }

    // the code passes an enum for a column kept as its string, a string for an enum column, an int for a long
    static Object coerce(Attribute<?, ?> attribute, Object value) {
        if (value instanceof Collection) {
            return ((Collection<?>) value).stream().map(v -> coerce(attribute, v)).collect(Collectors.toList());
        }
        Class<?> type = MethodType.methodType(attribute.getJavaType()).wrap().returnType();
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class && value instanceof Enum) {
            return value.toString();
        }
        if (type.isEnum() && value instanceof String) {
            for (Object constant : type.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value) || constant.toString().equals(value)) {
                    return constant;
                }
            }
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Long.class) {
                return n.longValue();
            } else if (type == Integer.class) {
                return n.intValue();
            } else if (type == Double.class) {
                return n.doubleValue();
            } else if (type == Float.class) {
                return n.floatValue();
            }
        }
        return value;
    }
}
