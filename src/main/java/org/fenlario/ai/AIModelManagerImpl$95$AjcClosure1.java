/*
 * Proceed target for the single-call success advice. run casts args[0] to AIModelManagerImpl$95
 * and calls success_aroundBody0, which publishes the delete event, then returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$95$AjcClosure1 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$95$AjcClosure1

    public AIModelManagerImpl$95$AjcClosure1(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$95.success_aroundBody0((AIModelManagerImpl$95) args[0]);
        return null;
    }
}
