/*
 * Bridges an around advice to ContainerModelServiceBackend.deployModelServiceBody by unpacking
 * seven stored values in fixed positions. These are the backend, the model service, a string, the
 * model center record, the service inventory, the completion that receives the result, and the
 * join point. A value stored at the wrong index fails its cast with ClassCastException.
 */
package org.fenlario.ai.container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.ReturnValueCompletion;

public class ContainerModelServiceBackend$AjcClosure1 extends AroundClosure {
    public ContainerModelServiceBackend$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContainerModelServiceBackend.deployModelServiceBody(
                (ContainerModelServiceBackend) state[0],
                (ModelService) state[1],
                (String) state[2],
                (ModelCenterVO) state[3],
                (ModelServiceInventory) state[4],
                (ReturnValueCompletion) state[5],
                (JoinPoint) state[6]);
        return null;
    }
}
