/* Stand-in for the platform's aspect around @AsyncSafe methods: it runs the advised body; when the body throws, the
 * AsyncBackups among the method's arguments fail as AsyncBackupAspect fails them. */
package org.fenlario.core.aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AsyncSafeAspect {
    private static final AsyncSafeAspect INSTANCE = new AsyncSafeAspect();

    public static AsyncSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(AroundClosure closure, JoinPoint joinPoint) {
        return AsyncBackupAspect.aspectOf().proceed(null, closure);
    }
}
