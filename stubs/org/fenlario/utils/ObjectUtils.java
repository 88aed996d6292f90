/* Stand-in for the platform's object helpers: a field-by-field copy. */
package org.fenlario.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ObjectUtils {
    // Copies every instance field of src (its class and superclasses) into dst; collections and
    // maps are copied into new ones, so dst never shares them with src.
    public static void copy(Object dst, Object src) {
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(dst)) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(dst, copyValue(f.get(src)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object copyValue(Object v) {
        if (v instanceof Set) {
            return new LinkedHashSet<>((Set<?>) v);
        }
        if (v instanceof Collection) {
            return new ArrayList<>((Collection<?>) v);
        }
        if (v instanceof Map) {
            return new LinkedHashMap<>((Map<?, ?>) v);
        }
        return v;
    }
}
