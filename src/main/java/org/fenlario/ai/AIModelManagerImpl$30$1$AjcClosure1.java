/*
 * Around-closure whose run calls AIModelManagerImpl$30$1.success_aroundBody0 with the completion
 * from its run arguments and the instance uuid String at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$30$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$30$1$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$30$1.success_aroundBody0((AIModelManagerImpl$30$1)args[0], (String)state[1]);
        return null;
    }
}
