/*
 * AspectJ around-closure: when the advice proceeds, it calls
 * AIModelManagerImpl$61.fail_aroundBody4, passing the target from args[0] and the ErrorCode stored
 * in state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$61$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$61$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AIModelManagerImpl$61.fail_aroundBody4((AIModelManagerImpl$61) args[0], (ErrorCode) state[1]);
        return null;
    }
}
