/*
 * Closure that AsyncBackupAspect's around advice runs to reach the stop-reply callback's body. It
 * takes the callback from args[0] and the bus reply from state[1].
 */
package org.fenlario.ai.vm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class VmModelServiceBackend$8$1$AjcClosure1
        extends AroundClosure {
    public VmModelServiceBackend$8$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VmModelServiceBackend$8$1.run_aroundBody0((VmModelServiceBackend$8$1) args[0], (MessageReply) state[1]);
        return null;
    }
}
