/*
 * Bridges an around advice to ContainerModelServiceBackend.deleteModelServiceInstanceBody. It
 * unpacks the backend, the instance record, the completion and the join point from stored state by
 * position. A mismatched position fails the cast with ClassCastException, and the void body yields
 * null.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.Completion;

public class ContainerModelServiceBackend$AjcClosure3 extends AroundClosure {
    public ContainerModelServiceBackend$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContainerModelServiceBackend.deleteModelServiceInstanceBody(
                (ContainerModelServiceBackend) state[0],
                (ModelServiceInstanceVO) state[1],
                (Completion) state[2],
                (JoinPoint) state[3]);
        return null;
    }
}
