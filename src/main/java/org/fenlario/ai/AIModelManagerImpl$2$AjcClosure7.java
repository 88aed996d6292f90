/*
 * Failure closure: takes the completion from its arguments and the error code from saved state
 * position 1, then calls fail_aroundBody6, which wraps the reply step in single-call advice.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$2$AjcClosure7 extends AroundClosure {
    public AIModelManagerImpl$2$AjcClosure7(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$2.fail_aroundBody6((org.fenlario.ai.AIModelManagerImpl$2) args[0], (ErrorCode) state[1]);
        return null;
    }
}
