/*
 * Around-closure that calls AIModelManagerImpl$49.run_aroundBody0 with the instance from _args[0]
 * and the SyncTaskChain stored at state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$49$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$49$AjcClosure1(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$49.run_aroundBody0((AIModelManagerImpl$49) _args[0], (SyncTaskChain) state[1]);
        return null;
    }
}
