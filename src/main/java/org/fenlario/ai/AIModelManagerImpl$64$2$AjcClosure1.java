/*
 * Around closure that resumes AIModelManagerImpl$64$2's reply handling, taking the callback from
 * the array passed to run and the reply from the captured state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$64$2$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$64$2$AjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        AIModelManagerImpl$64$2.run_aroundBody0((AIModelManagerImpl$64$2)os[0], (MessageReply)state[1]);
        return null;
    }
}
