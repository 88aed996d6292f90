/*
 * Closure through which the async backup advice proceeds into the bus callback body, taking the
 * callback from args[0] and the reply from slot 1 of its stored state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$29$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$29$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$29$1.run_aroundBody0((AIModelManagerImpl$29$1) args[0], (MessageReply) state[1]);
        return null;
    }
}
