/*
 * Carries the deferred body of the create-deployment reply callback so AsyncBackupAspect's around
 * advice can invoke it: run takes the callback from args[0] and the reply from the captured state,
 * then returns null.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ContainerModelServiceBackend$1$1$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$1$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend$1$1.run_aroundBody0((ContainerModelServiceBackend$1$1)args[0], (MessageReply)state[1]);
        return null;
    }
}
