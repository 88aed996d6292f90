/*
 * Carries the arguments of ContainerModelServiceDeleteContainerEndpointSubFlow.syncEndpoint into
 * AsyncSafeAspect's around advice. On proceed, it calls syncEndpointBody with the sub-flow, the
 * endpoint UUID, the WhileCompletion and the join point, read from stored state in that order.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class ContainerModelServiceBackend$9$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$9$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContainerModelServiceDeleteContainerEndpointSubFlow.syncEndpointBody(
                (ContainerModelServiceDeleteContainerEndpointSubFlow) state[0],
                (String) state[1],
                (WhileCompletion) state[2],
                (JoinPoint) state[3]);
        return null;
    }
}
