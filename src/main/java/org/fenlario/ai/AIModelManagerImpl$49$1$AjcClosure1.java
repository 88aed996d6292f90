/*
 * Around-closure that the single-call aspect proceeds through. It runs
 * AIModelManagerImpl$49$1.success_aroundBody0, the success body, for the completion in _args[0].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$49$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$49$1$AjcClosure1(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$49$1.success_aroundBody0((AIModelManagerImpl$49$1) _args[0]);
        return null;
    }
}
