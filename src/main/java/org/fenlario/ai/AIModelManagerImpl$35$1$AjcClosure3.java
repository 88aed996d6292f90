/*
 * Outer closure of success: run by the async-backup advice, it calls success_aroundBody2, which
 * adds the single-call advice.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public
class AIModelManagerImpl$35$1$AjcClosure3
extends AroundClosure {

    public AIModelManagerImpl$35$1$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$35$1.success_aroundBody2((AIModelManagerImpl$35$1)args[0]);
        return null;
    }
}
