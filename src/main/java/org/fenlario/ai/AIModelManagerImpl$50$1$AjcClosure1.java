/*
 * Lets advice resume success_aroundBody0, which publishes the event and advances the chain.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$50$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$50$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$50$1.success_aroundBody0((AIModelManagerImpl$50$1) args[0]);
        return null;
    }
}
