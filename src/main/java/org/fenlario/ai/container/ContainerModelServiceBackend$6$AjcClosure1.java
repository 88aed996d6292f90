/*
 * Closure that lets the async backup around advice run the done handler's body, taking the handler
 * from proceed argument 0 and the flow data from state slot 1.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ContainerModelServiceBackend$6$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$6$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = this.state;
        ContainerModelServiceBackend$6.handle_aroundBody0((ContainerModelServiceBackend$6)arguments[0], (Map)state[1]);
        return null;
    }
}
