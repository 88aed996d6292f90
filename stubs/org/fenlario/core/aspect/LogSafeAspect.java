/* Stand-in for the platform's aspect around chain tasks' log-safe calls: it only runs the advised body. */
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;

public class LogSafeAspect {
    private static final LogSafeAspect INSTANCE = new LogSafeAspect();

    public static LogSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(Object task, AroundClosure closure) {
        return Proceed.run(closure);
    }
}
