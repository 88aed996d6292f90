/*
 * Carries the arguments of
 * ContainerModelServiceDeleteKubernetesServiceSubFlow.sendDeleteServiceMessage into
 * AsyncSafeAspect's around advice. When the advice proceeds, it calls sendDeleteServiceMessageBody
 * with the sub-flow, the message, the iteration's WhileCompletion and the join point, read from
 * stored state in that order.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.container.message.DeleteKubernetesServiceMsg;
import org.fenlario.header.core.WhileCompletion;

public class ContainerModelServiceBackend$8$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$8$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContainerModelServiceDeleteKubernetesServiceSubFlow.sendDeleteServiceMessageBody(
                (ContainerModelServiceDeleteKubernetesServiceSubFlow) state[0],
                (DeleteKubernetesServiceMsg) state[1],
                (WhileCompletion) state[2],
                (JoinPoint) state[3]);
        return null;
    }
}
