/*
 * Holds the backend, instance group, completion and join point in its state array; when around
 * advice proceeds, run calls the static group-restart body with them in that order.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.header.core.Completion;

public class ContainerModelServiceBackend$AjcClosure9 extends AroundClosure {
    public ContainerModelServiceBackend$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceBackend.restartModelServiceGroup_aroundBody8((ContainerModelServiceBackend)state[0], (ModelServiceInstanceGroupVO)state[1], (Completion)state[2], (JoinPoint)state[3]);
        // Always returns null, since the outcome reaches callers only through the Completion in
        // state[2].
        return null;
    }
}
