/*
 * Around-advice closure that unpacks its saved state and calls the body that sends one instance's
 * delete message. The state holds the owning flow, the message list, the bundle list, one bundle,
 * the loop completion and the join point.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$19$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$19$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state positions must match the array built in _lambda$1. If that order changes,
        // these casts fail at run time.
        org.fenlario.ai.AIModelManagerImpl$19.lambda$1_aroundBody0((org.fenlario.ai.AIModelManagerImpl$19) state[0], (List) state[1], (List) state[2], (org.fenlario.ai.AIModelManagerImpl.ModelInstanceBundle) state[3], (WhileCompletion) state[4],  (JoinPoint) state[5]);
        return null;
    }
}
