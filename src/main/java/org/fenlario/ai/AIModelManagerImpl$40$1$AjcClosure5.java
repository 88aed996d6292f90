/*
 * AspectJ around closure whose run calls fail_aroundBody4, the innermost fail step, with the
 * target from args and the ErrorCode captured at state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$40$1$AjcClosure5 extends AroundClosure {

    public AIModelManagerImpl$40$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$40$1.fail_aroundBody4((AIModelManagerImpl$40$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
