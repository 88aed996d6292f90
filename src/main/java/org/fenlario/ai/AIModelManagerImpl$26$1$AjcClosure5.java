/*
 * Closure for the single-call advice around a failed readiness probe; it takes the callback from
 * args[0] and the error code from slot 1 of its stored state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$26$1$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$26$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$26$1.fail_aroundBody4((AIModelManagerImpl$26$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
