/*
 * Resumes handle_aroundBody14 for an AddModelMsg under AspectJ around advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.AddModelMsg;

public class AIModelManagerImpl$AjcClosure15 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure15(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The manager, message and join point were fixed when the closure was built.
        AIModelManagerImpl.handle_aroundBody14((AIModelManagerImpl)state[0], (AddModelMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
