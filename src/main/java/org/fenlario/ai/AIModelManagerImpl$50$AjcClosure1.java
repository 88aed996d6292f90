/*
 * Lets the log-safe advice resume run_aroundBody0 with the task from the arguments and the chain
 * from the stored state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$50$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$50$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$50.run_aroundBody0((AIModelManagerImpl$50) args[0], (SyncTaskChain) this.state[1]);
        return null;
    }
}
