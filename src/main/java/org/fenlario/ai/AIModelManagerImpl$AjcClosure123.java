/*
 * Resumes access$26_aroundBody122 for an APIUpdateModelServiceMsg under AspectJ around advice,
 * forwarding the ReturnValueCompletion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.header.core.ReturnValueCompletion;

public class AIModelManagerImpl$AjcClosure123 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure123(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Nothing from the body is passed back: run always returns null, so proceed in the advice
        // yields null.
        AIModelManagerImpl.access$26_aroundBody122((AIModelManagerImpl)state[0], (APIUpdateModelServiceMsg)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
