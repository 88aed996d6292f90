/*
 * Lets advice resume fail_aroundBody4 with the completion and the error code kept in the closure
 * state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$50$1$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$50$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$50$1.fail_aroundBody4((AIModelManagerImpl$50$1) args[0], (ErrorCode) this.state[1]);
        return null;
    }
}
