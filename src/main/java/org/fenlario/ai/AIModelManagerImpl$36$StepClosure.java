/*
 * AsyncSafeAspect runs this for one deploy step. It unpacks the six captured values in the order
 * deployStep packed them: the flow, context, group, model service, WhileCompletion and join point.
 * The two orders must match or the casts fail.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$36$StepClosure extends AroundClosure {
    public AIModelManagerImpl$36$StepClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$36.stepBody((AIModelManagerImpl$36) state[0], (AIModelManagerImpl.DeployContext) state[1], (ModelServiceInstanceGroupVO) state[2], (ModelService) state[3], (WhileCompletion) state[4], (JoinPoint) state[5]);
        return null;
    }
}
