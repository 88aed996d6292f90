/*
 * Failure closure: takes the completion from its first argument and the error code from saved
 * state position 1, then calls fail_aroundBody4.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$22$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$22$AjcClosure5(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.fenlario.ai.AIModelManagerImpl$22.fail_aroundBody4((org.fenlario.ai.AIModelManagerImpl$22) args[0], (ErrorCode) state[1]);
        return null;
    }
}
