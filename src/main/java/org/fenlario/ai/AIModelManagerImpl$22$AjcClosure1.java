/*
 * Around-advice closure that passes the completion from its first argument to success_aroundBody0.
 * The cast fails if that argument is not an AIModelManagerImpl$22.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$22$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$22$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$22.success_aroundBody0((org.fenlario.ai.AIModelManagerImpl$22) args[0]);
        return null;
    }
}
