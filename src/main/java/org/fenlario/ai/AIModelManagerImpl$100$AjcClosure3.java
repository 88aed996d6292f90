/*
 * An AspectJ around closure whose run takes the completion from args[0] and calls
 * AIModelManagerImpl$100.successGuarded.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$100$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$100$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$100.successGuarded((AIModelManagerImpl$100) args[0]);
        return null;
    }
}
