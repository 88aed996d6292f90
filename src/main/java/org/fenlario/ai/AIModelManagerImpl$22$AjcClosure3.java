/*
 * Around-advice closure that passes the completion from its first argument to success_aroundBody2.
 * The cast fails if that argument is not an AIModelManagerImpl$22.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$22$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$22$AjcClosure3(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$22.success_aroundBody2((org.fenlario.ai.AIModelManagerImpl$22) args[0]);
        return null;
    }
}
