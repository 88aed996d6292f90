/*
 * Around-closure whose run calls AIModelManagerImpl$30$2.run_aroundBody0 with the callback from
 * its run arguments and the MessageReply held at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$30$2$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$30$2$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$30$2.run_aroundBody0((AIModelManagerImpl$30$2)args[0], (MessageReply)state[1]);
        return null;
    }
}
