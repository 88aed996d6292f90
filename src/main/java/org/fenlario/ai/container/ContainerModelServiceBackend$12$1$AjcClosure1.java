/*
 * Carries the deferred body of the read-deployment reply callback for AsyncBackupAspect's around
 * advice: the callback comes from args[0] and the reply from the captured state.
 */
package org.fenlario.ai.container;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ContainerModelServiceBackend$12$1$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$12$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend$12$1.run_aroundBody0((ContainerModelServiceBackend$12$1)args[0], (MessageReply)state[1]);
        return null;
    }
}
