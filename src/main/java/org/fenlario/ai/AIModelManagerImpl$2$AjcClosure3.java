/*
 * Around-advice closure for the success path. It passes the completion from its first argument to
 * success_aroundBody2, which adds the single-call advice.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$2$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$2$AjcClosure3(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$2.success_aroundBody2((org.fenlario.ai.AIModelManagerImpl$2) args[0]);
        return null;
    }
}
