/*
 * An AspectJ around closure that, when the advice proceeds, takes the task from args[0] and the
 * chain from its saved state[1], then calls AIModelManagerImpl$1.runAllocate.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$1$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$1.runAllocate((AIModelManagerImpl$1) args[0], (SyncTaskChain) state[1]);
        return null;
    }
}
