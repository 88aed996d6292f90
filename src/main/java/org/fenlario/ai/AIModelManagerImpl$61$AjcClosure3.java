/*
 * AspectJ around-closure: when the advice proceeds, it calls
 * AIModelManagerImpl$61.success_aroundBody2 with only the target from args[0].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$61$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$61$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$61.success_aroundBody2((AIModelManagerImpl$61) args[0]);
        return null;
    }
}
