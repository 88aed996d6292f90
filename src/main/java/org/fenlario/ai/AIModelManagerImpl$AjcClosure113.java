/*
 * Resumes access$10_aroundBody112 for a DeployModelServiceMsg under AspectJ around advice, handing
 * over a Completion, and run always returns null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure113 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure113(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects four state entries in fixed order: manager, message, Completion and join point.
        AIModelManagerImpl.access$10_aroundBody112((AIModelManagerImpl)state[0], (DeployModelServiceMsg)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
