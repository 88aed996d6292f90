/*
 * Lets advice resume success_aroundBody0 of AIModelManagerImpl$51$1 for the completion passed
 * first.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$51$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$51$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$51$1.success_aroundBody0((AIModelManagerImpl$51$1) args[0]);
        return null;
    }
}
