/*
 * Proceed target for AsyncBackupAspect's success advice. run casts args[0] to
 * AIModelManagerImpl$95 and calls success_aroundBody2, which enters the single-call guard.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$95$AjcClosure3 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$95$AjcClosure3

    public AIModelManagerImpl$95$AjcClosure3(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$95.success_aroundBody2((AIModelManagerImpl$95) args[0]);
        return null;
    }
}
