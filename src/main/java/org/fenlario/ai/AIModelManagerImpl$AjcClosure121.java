/*
 * Resumes access$19_aroundBody120 for an APIDeleteModelEvaluationTaskMsg under AspectJ around
 * advice, forwarding its Completion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskMsg;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure121 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure121(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The four state entries must be manager, message, Completion and join point, and any
        // other order fails the casts at runtime.
        AIModelManagerImpl.access$19_aroundBody120((AIModelManagerImpl)state[0], (APIDeleteModelEvaluationTaskMsg)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
