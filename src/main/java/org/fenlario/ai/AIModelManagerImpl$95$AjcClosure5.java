/*
 * Proceed target for the single-call failure advice. run casts args[0] to AIModelManagerImpl$95
 * and passes the ErrorCode from slot 1 of the construction array to fail_aroundBody4.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$95$AjcClosure5 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$95$AjcClosure5

    public AIModelManagerImpl$95$AjcClosure5(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$95.fail_aroundBody4((AIModelManagerImpl$95) args[0], (ErrorCode) state[1]);
        return null;
    }
}
