/*
 * AspectJ around closure whose run calls success_aroundBody2, which wraps the success body in the
 * single-call aspect, passing the list captured at state[1].
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$4$AjcClosure3 extends AroundClosure {

    public AIModelManagerImpl$4$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$4.success_aroundBody2((AIModelManagerImpl$4) args[0], (List) state[1]);
        return null;
    }
}
