/*
 * Carries the deferred body of the flow error handler for AsyncBackupAspect's around advice,
 * reading the handler from args[0] and the error code and data map from state.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ContainerModelServiceBackend$10$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$10$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend$10.handle_aroundBody0((ContainerModelServiceBackend$10)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
