/*
 * AspectJ around closure whose run calls handle_aroundBody0, the real done-handler body, with the
 * handler from args and the flow data map from state[1].
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$41$AjcClosure1 extends AroundClosure {

    public AIModelManagerImpl$41$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$41.handle_aroundBody0((AIModelManagerImpl$41) args[0], (Map) state[1]);
        return null;
    }
}
