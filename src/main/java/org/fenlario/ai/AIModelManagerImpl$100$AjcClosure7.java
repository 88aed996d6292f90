/*
 * An AspectJ around closure whose run takes the completion from args[0] and the ErrorCode from
 * state[1], then calls AIModelManagerImpl$100.failGuarded.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$100$AjcClosure7 extends AroundClosure {
    public AIModelManagerImpl$100$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$100.failGuarded((AIModelManagerImpl$100) args[0], (ErrorCode) state[1]);
        return null;
    }
}
