/*
 * Closure that the async backup around advice proceeds through to run a reply callback's runBody,
 * with the callback from argument 0 and the reply from state slot 1.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ContainerModelServiceBackend$7$1$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$7$1$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = this.state;
        ContainerModelServiceBackend$7$1.runBody((ContainerModelServiceBackend$7$1)arguments[0], (MessageReply)state[1]);
        return null;
    }
}
