/*
 * Closure handed to the AsyncSafeAspect around advice for each loop item; run takes the flow, key,
 * per-item completion and join point from state indexes 0 to 3 for lambda$0_aroundBody0.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class BentoBasedModelStorageBackend$5$2$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$2$AjcClosure1(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$5$2.lambda$0_aroundBody0((BentoBasedModelStorageBackend$5$2)state[0], (String)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
