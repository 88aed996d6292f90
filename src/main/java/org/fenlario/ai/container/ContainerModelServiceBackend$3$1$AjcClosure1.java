/*
 * Around-advice closure for the storage create-service reply callback. run takes the callback from
 * the given argument array and the reply from captured state index 1, calls run_aroundBody0 and
 * returns null.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ContainerModelServiceBackend$3$1$AjcClosure1 extends AroundClosure {

    public ContainerModelServiceBackend$3$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.container.ContainerModelServiceBackend$3$1.run_aroundBody0((ContainerModelServiceBackend$3$1) args[0],(MessageReply) state[1]);
        return null;
    }
}
