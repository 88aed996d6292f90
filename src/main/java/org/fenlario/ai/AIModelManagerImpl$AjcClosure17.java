/*
 * Resumes handle_aroundBody16 for a DeleteModelServiceInstanceGroupMsg under AspectJ around
 * advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;

public class AIModelManagerImpl$AjcClosure17 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure17(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads three state slots, and run's own args array is never read.
        AIModelManagerImpl.handle_aroundBody16((AIModelManagerImpl)state[0], (DeleteModelServiceInstanceGroupMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
