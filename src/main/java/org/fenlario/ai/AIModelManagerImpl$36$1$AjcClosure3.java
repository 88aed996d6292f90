/*
 * Same shape as AjcClosure1 but calls success_aroundBody2; the instance comes from args[0] of run,
 * and the construction state is not used.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public
class AIModelManagerImpl$36$1$AjcClosure3
extends AroundClosure {

    public AIModelManagerImpl$36$1$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$36$1.success_aroundBody2((AIModelManagerImpl$36$1)args[0]);
        return null;
    }
}
