/*
 * Innermost closure of success: reached under the single-call advice, it runs success_aroundBody0
 * on the completion from args[0].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public
class AIModelManagerImpl$35$1$AjcClosure1
extends AroundClosure {

    public AIModelManagerImpl$35$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$35$1.success_aroundBody0((AIModelManagerImpl$35$1)args[0]);
        return null;
    }
}
