/*
 * AspectJ around closure whose run calls success_aroundBody2, which wraps the success body in the
 * single-call aspect, using the target from args.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$40$1$AjcClosure3 extends AroundClosure {

    public AIModelManagerImpl$40$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$40$1.success_aroundBody2((AIModelManagerImpl$40$1) args[0]);
        return null;
    }
}
