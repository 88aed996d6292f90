/*
 * Holds the backend, instance, completion and join point in its state array; when around advice
 * proceeds, run calls the static progress-query body with them in that order.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.ReturnValueCompletion;

public class ContainerModelServiceBackend$AjcClosure7 extends AroundClosure {
    public ContainerModelServiceBackend$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend.getTaskProgress_aroundBody6((ContainerModelServiceBackend)state[0], (ModelServiceInstanceVO)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        // Always returns null, since the only result channel handed to the body is the completion.
        return null;
    }
}
