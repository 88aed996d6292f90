/*
 * Resumes handle_aroundBody20 for a DeployModelServiceMsg under AspectJ around advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.DeployModelServiceMsg;

public class AIModelManagerImpl$AjcClosure21 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure21(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // All three values come from the state array captured at construction.
        AIModelManagerImpl.handle_aroundBody20((AIModelManagerImpl)state[0], (DeployModelServiceMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
