/*
 * Resumes lambda$2_aroundBody126 under AspectJ around advice with a ModelServiceInstanceGroupVO, a
 * list, a ModelServiceInstanceVO and a WhileCompletion.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$AjcClosure127 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure127(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The List at slot 2 is cast raw, so a wrong element type would not fail here but only
        // where the elements are used.
        AIModelManagerImpl.lambda$2_aroundBody126((AIModelManagerImpl)state[0], (ModelServiceInstanceGroupVO)state[1], (List)state[2], (ModelServiceInstanceVO)state[3], (WhileCompletion)state[4], (JoinPoint)state[5]);
        return null;
    }
}
