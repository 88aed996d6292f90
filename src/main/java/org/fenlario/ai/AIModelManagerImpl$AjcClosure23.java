/*
 * Resumes checkService_aroundBody22 under AspectJ around advice with a String and a Completion.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class AIModelManagerImpl$AjcClosure23 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure23(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The String at slot 1 is forwarded as it is, and null passes the cast.
        AIModelManagerImpl.checkService_aroundBody22((AIModelManagerImpl)state[0], (String)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
