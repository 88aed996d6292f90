/*
 * Around-advice closure for ContainerModelServiceBackend$16: when the advice proceeds, run calls
 * its handle body with that object from args[0], plus an ErrorCode and a Map taken from state[1]
 * and state[2].
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ContainerModelServiceBackend$16$AjcClosure1
extends AroundClosure {
    public ContainerModelServiceBackend$16$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend$16.handle_aroundBody0((ContainerModelServiceBackend$16)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
