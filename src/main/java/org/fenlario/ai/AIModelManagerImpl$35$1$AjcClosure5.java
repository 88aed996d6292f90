/*
 * Innermost closure of fail: it takes the completion from args[0] and the error code from slot 1
 * of its construction array, then calls fail_aroundBody4.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public
class AIModelManagerImpl$35$1$AjcClosure5
extends AroundClosure {

    public AIModelManagerImpl$35$1$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$35$1.fail_aroundBody4((AIModelManagerImpl$35$1)args[0], (ErrorCode)state[1]);
        return null;
    }
}
