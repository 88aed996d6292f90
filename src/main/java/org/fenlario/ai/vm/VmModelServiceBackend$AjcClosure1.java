/*
 * Closure through which the around advice reaches deployModelService's body. It unpacks seven
 * state entries by position, with the backend first and the JoinPoint last.
 */
package org.fenlario.ai.vm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.ReturnValueCompletion;

public class VmModelServiceBackend$AjcClosure1
        extends AroundClosure {
    public VmModelServiceBackend$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The caller's state array must keep exactly this order and these types, or a cast fails.
        // The body reports through the completion, so run returns null.
        VmModelServiceBackend.deployModelService_aroundBody0((VmModelServiceBackend) state[0], (ModelService) state[1], (String) state[2], (ModelCenterVO) state[3], (ModelServiceInventory) state[4], (ReturnValueCompletion) state[5], (JoinPoint) state[6]);

        return null;
    }
}
