/*
 * Around-closure whose run calls AIModelManagerImpl$3.fail_aroundBody6, handing the completion and
 * the ErrorCode at state index 1 on to the single-call aspect.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$3$AjcClosure7 extends AroundClosure {
    public AIModelManagerImpl$3$AjcClosure7(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$3.fail_aroundBody6((AIModelManagerImpl$3)args[0], (ErrorCode)state[1]);
        return null;
    }
}
