/*
 * Resumes access$12_aroundBody114 under AspectJ around advice with a String argument and a
 * Completion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure115 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure115(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] is the String, passed through unchanged, and a null entry passes the cast.
        AIModelManagerImpl.access$12_aroundBody114((AIModelManagerImpl)state[0], (String)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
