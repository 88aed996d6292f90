/*
 * An AspectJ around closure whose run takes the completion from args[0] and calls
 * AIModelManagerImpl$100.deleteAndPublish.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$100$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$100$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$100.deleteAndPublish((AIModelManagerImpl$100) args[0]);
        return null;
    }
}
