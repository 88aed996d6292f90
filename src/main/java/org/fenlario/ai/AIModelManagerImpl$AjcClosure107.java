/*
 * Lets AspectJ around advice proceed into handle_aroundBody106 of AIModelManagerImpl with an
 * APIBindModelToServiceMsg, using values stored when the closure was built.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIBindModelToServiceMsg;

public class AIModelManagerImpl$AjcClosure107 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure107(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads only the stored state, not args, and its entries must be manager, message and join
        // point in that order.
        AIModelManagerImpl.handle_aroundBody106((AIModelManagerImpl)state[0], (APIBindModelToServiceMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
