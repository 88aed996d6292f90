/*
 * AspectJ around-closure: when the advice proceeds, it calls AIModelManagerImpl$6.fail_aroundBody4
 * with the target from args[0] and the ErrorCode kept in state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$6$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$6$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (this.state);
        AIModelManagerImpl$6.fail_aroundBody4((AIModelManagerImpl$6) args[0], (ErrorCode) state[1]);
        return null;
    }
}
