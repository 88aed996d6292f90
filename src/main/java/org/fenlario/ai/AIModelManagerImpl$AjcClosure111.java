/*
 * Resumes access$6_aroundBody110 for an AddModelMsg under AspectJ around advice, passing its
 * ReturnValueCompletion along.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.header.core.ReturnValueCompletion;

public class AIModelManagerImpl$AjcClosure111 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure111(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // A state array in another order would throw ClassCastException here, and null is returned
        // whatever the body does.
        AIModelManagerImpl.access$6_aroundBody110((AIModelManagerImpl)state[0], (AddModelMsg)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
