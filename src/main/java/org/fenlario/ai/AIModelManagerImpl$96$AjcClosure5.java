/*
 * Proceed closure: run casts args[0] to AIModelManagerImpl$96 and passes the ErrorCode held in
 * slot 1 of its constructor array to the static fail_aroundBody4, returning null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$96$AjcClosure5 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$96$AjcClosure5

    public AIModelManagerImpl$96$AjcClosure5(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$96.fail_aroundBody4((AIModelManagerImpl$96) args[0], (ErrorCode) state[1]);
        return null;
    }
}
