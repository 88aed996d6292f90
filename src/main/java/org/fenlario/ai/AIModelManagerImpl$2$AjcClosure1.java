/*
 * Around-advice closure for the success path. It passes the completion from its first argument to
 * success_aroundBody0, which sends the stored reply.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$2$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$2$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$2.success_aroundBody0((org.fenlario.ai.AIModelManagerImpl$2) args[0]);
        return null;
    }
}
