/*
 * Resumes doDeployModelServices_aroundBody28 for a DeployModelServiceMsg under AspectJ around
 * advice, forwarding its Completion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure29 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure29(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is manager, message, Completion and join point, and run returns null
        // regardless.
        AIModelManagerImpl.doDeployModelServices_aroundBody28((AIModelManagerImpl)state[0], (DeployModelServiceMsg)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
