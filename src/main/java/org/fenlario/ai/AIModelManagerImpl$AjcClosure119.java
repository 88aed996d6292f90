/*
 * Resumes access$18_aroundBody118 under AspectJ around advice with a String and a Completion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure119 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure119(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Uses only the captured state, and the args given to run are ignored.
        AIModelManagerImpl.access$18_aroundBody118((AIModelManagerImpl)state[0], (String)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
