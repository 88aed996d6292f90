/*
 * Around closure for ProcessInstancesFlow's processInstance step: unlike the callback closures, it
 * reads all four values (the flow, the instance, the While completion and the join point) from
 * captured state, and it returns null.
 */
package org.fenlario.ai.vm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.WhileCompletion;

public class ProcessInstancesFlow$AjcClosure1 extends AroundClosure {
    public ProcessInstancesFlow$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        ProcessInstancesFlow.processInstance_aroundBody0((ProcessInstancesFlow)state[0], (ModelServiceInstanceVO)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
