/* Stand-in for the platform's setting "<category>.<name>", kept in memory. Its definition is the
 * @GlobalConfigDef on the static field that holds it, in the class that created it (found at first use);
 * its value is the system property "<category>.<name>" if set, else the default, until updateValue. */
package org.fenlario.core.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenlario.core.Platform;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.exception.CloudRuntimeException;
import org.springframework.core.convert.support.DefaultConversionService;

public class GlobalConfig {
    private final String category;
    private final String name;
    private final Class<?> definedIn;
    private final List<GlobalConfigUpdateExtensionPoint> updateExtensions;
    private volatile GlobalConfigDef def;
    private volatile GlobalConfigValidation validation;
    private volatile String value;

    public GlobalConfig(String category, String name) {
        this.category = category;
        this.name = name;
        this.definedIn = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        this.updateExtensions = new CopyOnWriteArrayList<>();
    }

    private GlobalConfig(GlobalConfig other) {
        this.category = other.category;
        this.name = other.name;
        this.definedIn = other.definedIn;
        this.updateExtensions = other.updateExtensions;
        this.def = other.def;
        this.validation = other.validation;
        this.value = other.value;
    }

    public String getName() {
        return name;
    }

    public String getCanonicalName() {
        return category + "." + name;
    }

    private GlobalConfigDef def() {
        if (def == null) {
            for (Class<?> c = definedIn; c != null && def == null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != GlobalConfig.class) {
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                        if (f.get(null) == this && f.getAnnotation(GlobalConfigDef.class) != null) {
                            validation = f.getAnnotation(GlobalConfigValidation.class);
                            def = f.getAnnotation(GlobalConfigDef.class);
                            break;
                        }
                    } catch (IllegalAccessException e) {
                        throw new CloudRuntimeException(e);
                    }
                }
            }
            if (def == null) {
                throw new CloudRuntimeException(String.format("setting %s has no @GlobalConfigDef field in %s",
                        getCanonicalName(), definedIn.getName()));
            }
        }
        return def;
    }

    public String value() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = System.getProperty(getCanonicalName(), def().defaultValue());
                }
            }
        }
        return value;
    }

    public <T> T value(Class<T> clazz) {
        return DefaultConversionService.getSharedInstance().convert(value(), clazz);
    }

    public <T> T defaultValue(Class<T> clazz) {
        return DefaultConversionService.getSharedInstance().convert(def().defaultValue(), clazz);
    }

    /** Checks and sets the new value, then calls the update extensions with the old and the new setting. */
    public void updateValue(Object newValue) {
        String s = String.valueOf(newValue);
        validate(s);
        GlobalConfig old;
        synchronized (this) {
            old = new GlobalConfig(this);
            old.value();
            value = s;
        }
        for (GlobalConfigUpdateExtensionPoint ext : updateExtensions) {
            ext.updateGlobalConfig(old, this);
        }
    }

    private void validate(String s) {
        Object v;
        try {
            v = DefaultConversionService.getSharedInstance().convert(s, def().type());
            if (v == null) {
                throw new IllegalArgumentException(s);
            }
        } catch (RuntimeException e) {
            throw new OperationFailureException(Platform.argerr("%s must be a %s, not %s",
                    getCanonicalName(), def().type().getSimpleName(), s));
        }
        if (validation != null && validation.numberGreaterThan() != Long.MIN_VALUE && v instanceof Number
                && ((Number) v).doubleValue() <= validation.numberGreaterThan()) {
            throw new OperationFailureException(Platform.argerr("%s must be greater than %s, not %s",
                    getCanonicalName(), validation.numberGreaterThan(), s));
        }
    }

    public void installUpdateExtension(GlobalConfigUpdateExtensionPoint ext) {
        updateExtensions.add(ext);
    }

    @Override
    public String toString() {
        return getCanonicalName() + "=" + value();
    }
}
