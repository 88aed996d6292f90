/*
 * Bridges an around advice to ContainerModelServiceBackend.cancelTaskBody. It unpacks the backend,
 * the instance record, a string, the completion and the join point from stored state positions 0
 * to 4. A mismatched position fails its cast, and run returns null.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.Completion;

public class ContainerModelServiceBackend$AjcClosure5 extends AroundClosure {
    public ContainerModelServiceBackend$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContainerModelServiceBackend.cancelTaskBody(
                (ContainerModelServiceBackend) state[0],
                (ModelServiceInstanceVO) state[1],
                (String) state[2],
                (Completion) state[3],
                (JoinPoint) state[4]);
        return null;
    }
}
