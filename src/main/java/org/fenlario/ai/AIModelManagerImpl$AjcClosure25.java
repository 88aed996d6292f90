/*
 * Resumes isAlive_aroundBody24 under AspectJ around advice with a ModelServiceInstanceInventory, a
 * String and a Completion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure25 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure25(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Five slots are read in order: manager, inventory, String, Completion and join point. The
        // args parameter is unused.
        AIModelManagerImpl.isAlive_aroundBody24((AIModelManagerImpl)state[0], (ModelServiceInstanceInventory)state[1], (String)state[2], (Completion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
