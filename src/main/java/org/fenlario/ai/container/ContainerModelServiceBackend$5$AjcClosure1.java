/*
 * Closure through which the async backup around advice runs the flow error handler's body with the
 * error code and data map.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ContainerModelServiceBackend$5$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$5$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = this.state;
        // The handler comes from proceed argument 0, and the error code and map come from state
        // slots 1 and 2.
        ContainerModelServiceBackend$5.handle_aroundBody0((ContainerModelServiceBackend$5)arguments[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
