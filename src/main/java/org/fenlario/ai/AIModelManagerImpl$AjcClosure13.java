/*
 * Resumes doAddModel_aroundBody12 for an AddModelMsg under AspectJ around advice, forwarding the
 * ReturnValueCompletion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.header.core.ReturnValueCompletion;

public class AIModelManagerImpl$AjcClosure13 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure13(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is manager, message, completion and join point, and the arguments handed to
        // run are not consulted.
        AIModelManagerImpl.doAddModel_aroundBody12((AIModelManagerImpl)state[0], (AddModelMsg)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
