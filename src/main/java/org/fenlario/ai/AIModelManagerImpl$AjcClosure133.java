/*
 * Resumes lambda$23_aroundBody132 under AspectJ around advice with a list, a ModelCenterVO and a
 * WhileCompletion.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$AjcClosure133 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure133(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Every argument, the join point included, comes from the state set in the constructor,
        // not from args.
        AIModelManagerImpl.lambda$23_aroundBody132((AIModelManagerImpl)state[0], (List)state[1], (ModelCenterVO)state[2], (WhileCompletion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
