/*
 * Closure through which the async backup advice proceeds into success_aroundBody2, which then
 * applies the single-call advice.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$26$1$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$26$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$26$1.success_aroundBody2((AIModelManagerImpl$26$1) args[0]);
        return null;
    }
}
