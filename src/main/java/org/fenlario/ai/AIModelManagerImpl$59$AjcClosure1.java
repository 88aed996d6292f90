package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

/**
 * Closure that runs the group-delete reply body with the callback and the reply.
 */
public class AIModelManagerImpl$59$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$59$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$59.run_aroundBody0((AIModelManagerImpl$59) args[0], (MessageReply) state[1]);
        return null;
    }
}
