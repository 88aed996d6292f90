/*
 * Lets the async-backup advice resume success_aroundBody2, the single-call advice layer.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$50$1$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$50$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$50$1.success_aroundBody2((AIModelManagerImpl$50$1) args[0]);
        return null;
    }
}
