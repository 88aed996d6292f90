/*
 * Proceed target for AsyncBackupAspect's failure advice. run takes the target from args[0] and the
 * ErrorCode from slot 1 of the construction array, then calls fail_aroundBody6 to enter the
 * single-call guard.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$93$AjcClosure7 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$93$AjcClosure7

    public AIModelManagerImpl$93$AjcClosure7(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$93.fail_aroundBody6((AIModelManagerImpl$93) args[0], (ErrorCode) state[1]);
        return null;
    }
}
