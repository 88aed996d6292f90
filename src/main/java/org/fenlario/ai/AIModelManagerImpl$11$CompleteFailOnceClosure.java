/*
 * Around-closure that the async-backup aspect proceeds into; it passes args[0] and the ErrorCode
 * in state[1] to completeFailOnce, which adds the single-call guard.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$11$CompleteFailOnceClosure extends AroundClosure {

    public AIModelManagerImpl$11$CompleteFailOnceClosure(Object[] state) {
        super(state);
    }
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$11.completeFailOnce((AIModelManagerImpl$11)args[0], (ErrorCode)state[1]);
        return null;
    }
}
