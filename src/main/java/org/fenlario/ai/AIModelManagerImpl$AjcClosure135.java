/*
 * Resumes lambda$25_aroundBody134 under AspectJ around advice with a list, a String and a
 * WhileCompletion.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$AjcClosure135 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure135(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is manager, list, String, WhileCompletion and join point, and null entries
        // pass the casts unchanged.
        AIModelManagerImpl.lambda$25_aroundBody134((AIModelManagerImpl)state[0], (List)state[1], (String)state[2], (WhileCompletion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
