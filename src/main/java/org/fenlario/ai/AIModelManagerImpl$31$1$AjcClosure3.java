/*
 * Around-closure whose run calls AIModelManagerImpl$31$1.success_aroundBody2 with the completion
 * taken from its run arguments, then returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$31$1$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$31$1$AjcClosure3(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$31$1.success_aroundBody2((AIModelManagerImpl$31$1)args[0]);
        return null;
    }
}
