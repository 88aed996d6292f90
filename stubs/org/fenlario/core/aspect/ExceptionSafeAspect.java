/* Stand-in for the platform's aspect around @ExceptionSafe methods: it only runs the advised body. */
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;

public class ExceptionSafeAspect {
    private static final ExceptionSafeAspect INSTANCE = new ExceptionSafeAspect();

    public static ExceptionSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_ExceptionSafeAspect$1$e7b02747(AroundClosure closure) {
        return Proceed.run(closure);
    }
}
