/*
 * Closure through which the single-call advice proceeds into the readiness callback's success
 * body, casting args[0] back to the callback.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$26$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$26$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$26$1.success_aroundBody0((AIModelManagerImpl$26$1) args[0]);
        return null;
    }
}
