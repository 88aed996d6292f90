/*
 * Resumes access$14_aroundBody116 under AspectJ around advice with a ModelService, an
 * AIModelManagerImpl.DeployContext, a String and a Completion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure117 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure117(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Six state slots are read in fixed order, and the join point is always the last.
        AIModelManagerImpl.access$14_aroundBody116((AIModelManagerImpl)state[0], (ModelService)state[1], (AIModelManagerImpl.DeployContext)state[2], (String)state[3], (Completion)state[4], (JoinPoint)state[5]);
        return null;
    }
}
