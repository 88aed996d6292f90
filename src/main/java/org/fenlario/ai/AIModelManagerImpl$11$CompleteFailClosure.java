/*
 * Around-closure that the single-call aspect proceeds into; it calls completeFail with the
 * completion taken from args[0] and the ErrorCode stored in state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$11$CompleteFailClosure extends AroundClosure {

    public AIModelManagerImpl$11$CompleteFailClosure(Object[] state) {
        super(state);
    }
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$11.completeFail((AIModelManagerImpl$11)args[0], (ErrorCode)state[1]);
        return null;
    }
}
