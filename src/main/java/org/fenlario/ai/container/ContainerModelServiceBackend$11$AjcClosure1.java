/*
 * Carries the deferred body of the flow done handler for AsyncBackupAspect's around advice,
 * reading the handler from args[0] and the data map from state.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ContainerModelServiceBackend$11$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$11$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend$11.handle_aroundBody0((ContainerModelServiceBackend$11)args[0], (Map)state[1]);
        return null;
    }
}
