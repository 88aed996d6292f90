/*
 * Resumes handle_aroundBody2 for a DeleteInstanceNginxRuleMsg under AspectJ around advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.DeleteInstanceNginxRuleMsg;

public class AIModelManagerImpl$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Manager, message and join point are taken from state in that order, not from args.
        AIModelManagerImpl.handle_aroundBody2((AIModelManagerImpl)state[0], (DeleteInstanceNginxRuleMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
