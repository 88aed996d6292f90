/*
 * Around-advice closure for ContainerModelServiceBackend$15$2: when the advice proceeds, run calls
 * that completion's done body with the completion from args[0] and the ErrorCodeList from
 * state[1], then returns null.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class ContainerModelServiceBackend$15$2$AjcClosure1
extends AroundClosure {
    public ContainerModelServiceBackend$15$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend$15$2.done_aroundBody0((ContainerModelServiceBackend$15$2)args[0], (ErrorCodeList)state[1]);
        return null;
    }
}
