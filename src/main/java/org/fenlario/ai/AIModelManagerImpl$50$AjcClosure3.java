/*
 * Lets the async-backup advice resume run_aroundBody2 with the task and the stored chain.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$50$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$50$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$50.run_aroundBody2((AIModelManagerImpl$50) args[0], (SyncTaskChain) this.state[1]);
        return null;
    }
}
