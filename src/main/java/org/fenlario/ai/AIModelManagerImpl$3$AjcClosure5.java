/*
 * Around-closure whose run calls AIModelManagerImpl$3.fail_aroundBody4 with the completion from
 * its run arguments and the ErrorCode stored at index 1 of its state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$3$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$3$AjcClosure5(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$3.fail_aroundBody4((AIModelManagerImpl$3)args[0], (ErrorCode)state[1]);
        return null;
    }
}
