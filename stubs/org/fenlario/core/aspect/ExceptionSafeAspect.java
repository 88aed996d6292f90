/* Stand-in for the platform's aspect around @ExceptionSafe methods: it runs the advised body; a throw is logged and the
 * caller goes on. */
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class ExceptionSafeAspect {
    private static final CLogger logger = Utils.getLogger(ExceptionSafeAspect.class);
    private static final ExceptionSafeAspect INSTANCE = new ExceptionSafeAspect();

    public static ExceptionSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_ExceptionSafeAspect$1$e7b02747(AroundClosure closure) {
        try {
            return closure.run(closure.getState());
        } catch (Throwable t) {
            logger.warn(String.format("%s threw, going on", closure.getState()[0].getClass().getName()), t);
            return null;
        }
    }
}
