/*
 * Around-advice closure for the body of AIModelManagerImpl$77.handle. It takes the handler from
 * args[0] and the flow data map from state index 1.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$77$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$77$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$77.handle_aroundBody0((AIModelManagerImpl$77) args[0], (Map) state[1]);
        return null;
    }
}
