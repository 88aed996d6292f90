/*
 * Closure through which the async backup advice proceeds into the done handler body, taking the
 * handler from args[0] and the flow data from slot 1 of its stored state.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$28$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$28$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$28.handle_aroundBody0((AIModelManagerImpl$28) args[0], (Map) state[1]);
        return null;
    }
}
