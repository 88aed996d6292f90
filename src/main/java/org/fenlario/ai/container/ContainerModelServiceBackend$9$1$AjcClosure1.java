/*
 * Bridges AsyncBackupAspect's around advice to ContainerModelServiceBackend$9$1.doneBody. It takes
 * the completion from the call arguments and the error list from the closure's stored state, and
 * the void body yields null.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class ContainerModelServiceBackend$9$1$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$9$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContainerModelServiceBackend$9$1.doneBody(
                (ContainerModelServiceBackend$9$1) args[0],
                (ErrorCodeList) state[1]);
        return null;
    }
}
