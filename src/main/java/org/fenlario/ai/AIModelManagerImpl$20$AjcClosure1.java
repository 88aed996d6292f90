/*
 * Closure for the done handler's body. It takes the handler from its first argument and the flow
 * data map from saved state position 1, then calls handle_aroundBody0.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$20$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$20$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$20.handle_aroundBody0((org.fenlario.ai.AIModelManagerImpl$20) args[0],  (Map) state[1]);
        return null;
    }
}
