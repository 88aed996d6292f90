/*
 * Resumes handle_aroundBody36 for an APISyncAINginxConfigurationMsg under AspectJ around advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APISyncAINginxConfigurationMsg;

public class AIModelManagerImpl$AjcClosure37 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure37(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds manager, message and join point in that order, and a mismatch throws
        // ClassCastException.
        AIModelManagerImpl.handle_aroundBody36((AIModelManagerImpl)state[0], (APISyncAINginxConfigurationMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
