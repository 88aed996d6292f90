/*
 * Lets advice resume fail_aroundBody6 of AIModelManagerImpl$51$1 with the completion and the error
 * code from stored state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$51$1$AjcClosure7 extends AroundClosure {
    public AIModelManagerImpl$51$1$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$51$1.fail_aroundBody6((AIModelManagerImpl$51$1) args[0], (ErrorCode) this.state[1]);
        return null;
    }
}
