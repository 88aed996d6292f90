/*
 * Resumes handle_aroundBody34 for an APIGetMaaSUsageMsg under AspectJ around advice.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIGetMaaSUsageMsg;

public class AIModelManagerImpl$AjcClosure35 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure35(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The values come from the state array set by the constructor, and null is returned
        // afterwards.
        AIModelManagerImpl.handle_aroundBody34((AIModelManagerImpl)state[0], (APIGetMaaSUsageMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
