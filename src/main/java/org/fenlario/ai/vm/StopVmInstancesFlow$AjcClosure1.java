/*
 * Around closure for StopVmInstancesFlow.stopInstance, reading the flow, the instance, the While
 * completion and the join point from captured state slots 0 to 3, and returning null.
 */
package org.fenlario.ai.vm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.WhileCompletion;

public class StopVmInstancesFlow$AjcClosure1 extends AroundClosure {
    public StopVmInstancesFlow$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        StopVmInstancesFlow.stopInstance_aroundBody0((StopVmInstancesFlow)state[0], (ModelServiceInstanceVO)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
