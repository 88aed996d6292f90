/*
 * Lets AspectJ around advice proceed into handle_aroundBody10 for an AddModelServiceMsg.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.AddModelServiceMsg;

public class AIModelManagerImpl$AjcClosure11 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure11(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State was captured when the closure was built: index 0 is the manager, 1 the message and
        // 2 the join point.
        AIModelManagerImpl.handle_aroundBody10((AIModelManagerImpl)state[0], (AddModelServiceMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
