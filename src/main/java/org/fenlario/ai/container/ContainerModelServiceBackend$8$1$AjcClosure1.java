/*
 * Bridges the around advice back to ContainerModelServiceBackend$8$1.runBody. run takes the
 * callback from the passed arguments and the reply from the closure's stored state, then returns
 * null because the body is void.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ContainerModelServiceBackend$8$1$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$8$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContainerModelServiceBackend$8$1.runBody(
                (ContainerModelServiceBackend$8$1) args[0],
                (MessageReply) state[1]);
        return null;
    }
}
