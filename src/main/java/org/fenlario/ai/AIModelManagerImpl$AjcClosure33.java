/*
 * Resumes handle_aroundBody32 for an APIRestartModelServiceGroupsMsg under AspectJ around advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIRestartModelServiceGroupsMsg;

public class AIModelManagerImpl$AjcClosure33 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure33(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Three state slots are read in order, and the args given to run are ignored.
        AIModelManagerImpl.handle_aroundBody32((AIModelManagerImpl)state[0], (APIRestartModelServiceGroupsMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
