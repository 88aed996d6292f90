/*
 * Closure through which the async backup advice proceeds into the error handler body, taking the
 * handler from args[0] and the error code and flow data from slots 1 and 2 of its stored state.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$27$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$27$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$27.handle_aroundBody0((AIModelManagerImpl$27) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
