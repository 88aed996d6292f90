/*
 * Resumes deleteGroupInstances_aroundBody18 under AspectJ around advice for one
 * ModelServiceInstanceGroupVO, with a ReturnValueCompletion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.header.core.ReturnValueCompletion;

public class AIModelManagerImpl$AjcClosure19 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure19(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Four slots are read in fixed order: manager, group, completion and join point. A swapped
        // pair throws ClassCastException.
        AIModelManagerImpl.deleteGroupInstances_aroundBody18((AIModelManagerImpl)state[0], (ModelServiceInstanceGroupVO)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
