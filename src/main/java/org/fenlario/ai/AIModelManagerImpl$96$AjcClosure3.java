/*
 * Proceed closure: run casts the first element of the array it receives to AIModelManagerImpl$96,
 * calls that class's static success_aroundBody2, and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$96$AjcClosure3 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$96$AjcClosure3

    public AIModelManagerImpl$96$AjcClosure3(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$96.success_aroundBody2((AIModelManagerImpl$96) args[0]);
        return null;
    }
}
