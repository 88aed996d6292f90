/*
 * Around-advice closure for ContainerModelServiceBackend$14$1: when the advice proceeds, run calls
 * that callback's reply body with the callback from args[0] and the reply from state[1], then
 * returns null.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ContainerModelServiceBackend$14$1$AjcClosure1
extends AroundClosure {
    public ContainerModelServiceBackend$14$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend$14$1.run_aroundBody0((ContainerModelServiceBackend$14$1)args[0], (MessageReply)state[1]);
        return null;
    }
}
