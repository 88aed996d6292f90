/*
 * Around-closure whose run calls AIModelManagerImpl$30$1.success_aroundBody2, passing the instance
 * uuid from state index 1 on to the single-call aspect.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$30$1$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$30$1$AjcClosure3(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$30$1.success_aroundBody2((AIModelManagerImpl$30$1)args[0], (String)state[1]);
        return null;
    }
}
