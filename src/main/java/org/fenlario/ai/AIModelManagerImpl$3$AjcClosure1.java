/*
 * Around-closure whose run calls AIModelManagerImpl$3.success_aroundBody0 with the completion
 * taken from its run arguments, then returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$3$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$3$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$3.success_aroundBody0((AIModelManagerImpl$3)args[0]);
        return null;
    }
}
