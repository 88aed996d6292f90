/*
 * Around-advice closure for the body of AIModelManagerImpl$76$1.run. It takes the callback from
 * args[0] and the reply from state index 1, matching the {this, reply} order built in run.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$76$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$76$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$76$1.run_aroundBody0((AIModelManagerImpl$76$1) args[0], (MessageReply) state[1]);
        return null;
    }
}
