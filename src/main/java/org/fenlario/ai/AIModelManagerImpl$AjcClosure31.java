/*
 * Resumes handle_aroundBody30 for a RestartModelServiceGroupMsg under AspectJ around advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$AjcClosure31 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure31(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // RestartModelServiceGroupMsg needs no import, so it belongs to org.fenlario.ai.
        AIModelManagerImpl.handle_aroundBody30((AIModelManagerImpl)state[0], (RestartModelServiceGroupMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
