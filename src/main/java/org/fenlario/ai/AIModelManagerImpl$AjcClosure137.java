/*
 * Resumes lambda$26_aroundBody136 under AspectJ around advice with a list, a String and a
 * WhileCompletion.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$AjcClosure137 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure137(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // All five values are read from state in fixed order, and run's own args array is ignored.
        AIModelManagerImpl.lambda$26_aroundBody136((AIModelManagerImpl)state[0], (List)state[1], (String)state[2], (WhileCompletion)state[3], (JoinPoint)state[4]);
        // Always null, so proceed in the advice yields null here.
        return null;
    }
}
