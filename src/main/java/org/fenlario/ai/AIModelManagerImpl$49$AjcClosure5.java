/*
 * Around-closure for a lambda of AIModelManagerImpl$49. Unlike the other closures, it takes every
 * argument from state: the instance, the result list, the task uuid, the WhileCompletion and a
 * JoinPoint, at indexes 0 to 4, and passes them to lambda$0_aroundBody4.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$49$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$49$AjcClosure5(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$49.lambda$0_aroundBody4((AIModelManagerImpl$49) state[0], (List) state[1], (String) state[2], (WhileCompletion) state[3], (JoinPoint) state[4]);
        return null;
    }
}
