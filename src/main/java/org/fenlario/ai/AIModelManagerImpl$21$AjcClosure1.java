/*
 * Closure for the error handler's body. It takes the handler from its first argument, and the
 * error code and data map from saved state positions 1 and 2, then calls handle_aroundBody0.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$21$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$21$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$21.handle_aroundBody0((org.fenlario.ai.AIModelManagerImpl$21) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
