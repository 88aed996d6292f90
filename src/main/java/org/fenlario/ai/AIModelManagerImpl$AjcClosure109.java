/*
 * Lets AspectJ around advice proceed into access$4_aroundBody108 for an AddModelServiceMsg,
 * passing along a ReturnValueCompletion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.header.core.ReturnValueCompletion;

public class AIModelManagerImpl$AjcClosure109 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure109(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts fix the state layout as manager, message, completion and join point, and run's
        // own args are unused.
        AIModelManagerImpl.access$4_aroundBody108((AIModelManagerImpl)state[0], (AddModelServiceMsg)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
