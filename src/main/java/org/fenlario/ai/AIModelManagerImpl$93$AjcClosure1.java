/*
 * Proceed target for the single-call success advice of AIModelManagerImpl$93. run casts args[0] to
 * that class, calls success_aroundBody0, which fills in the batch result, and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$93$AjcClosure1 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$93$AjcClosure1

    public AIModelManagerImpl$93$AjcClosure1(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$93.success_aroundBody0((AIModelManagerImpl$93) args[0]);
        return null;
    }
}
