/*
 * Around-closure whose run calls AIModelManagerImpl$3.success_aroundBody2, which passes the
 * success path on to the single-call aspect, and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$3$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$3$AjcClosure3(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$3.success_aroundBody2((AIModelManagerImpl$3)args[0]);
        return null;
    }
}
