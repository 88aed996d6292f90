/*
 * Around-closure whose run calls AIModelManagerImpl$31$1.fail_aroundBody4 with the completion from
 * its run arguments and the ErrorCode held at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$31$1$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$31$1$AjcClosure5(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$31$1.fail_aroundBody4((AIModelManagerImpl$31$1)args[0], (ErrorCode)state[1]);
        return null;
    }
}
