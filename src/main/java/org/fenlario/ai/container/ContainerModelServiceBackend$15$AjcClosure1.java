/*
 * Around-advice closure for sendReplaceServiceMsg in
 * ContainerModelServiceGroupDeleteDeploymentSubFlow. When AsyncSafeAspect proceeds, run ignores
 * its args and calls lambda$0_aroundBody0 with the flow, message, WhileCompletion and join point,
 * all read in that order from the captured state.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.container.message.ReplaceKubernetesServiceMsg;
import org.fenlario.header.core.WhileCompletion;

public class ContainerModelServiceBackend$15$AjcClosure1
extends AroundClosure {
    public ContainerModelServiceBackend$15$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerModelServiceGroupDeleteDeploymentSubFlow.lambda$0_aroundBody0((ContainerModelServiceGroupDeleteDeploymentSubFlow)state[0], (ReplaceKubernetesServiceMsg)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
