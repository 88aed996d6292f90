/* Stand-in for the platform's mark of a class that declares settings (static GlobalConfig fields with @GlobalConfigDef). */
package org.fenlario.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GlobalConfigDefinition {
}
