/*
 * Resumes lambda$6_aroundBody128 under AspectJ around advice with a list, a
 * RestartModelServiceGroupMsg and a WhileCompletion.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$AjcClosure129 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure129(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // RestartModelServiceGroupMsg resolves within org.fenlario.ai, because no import names it.
        AIModelManagerImpl.lambda$6_aroundBody128((AIModelManagerImpl)state[0], (List)state[1], (RestartModelServiceGroupMsg)state[2], (WhileCompletion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
