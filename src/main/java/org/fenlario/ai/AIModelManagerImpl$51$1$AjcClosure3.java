/*
 * Lets advice resume success_aroundBody2 of AIModelManagerImpl$51$1 for the completion passed
 * first.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$51$1$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$51$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$51$1.success_aroundBody2((AIModelManagerImpl$51$1) args[0]);
        return null;
    }
}
