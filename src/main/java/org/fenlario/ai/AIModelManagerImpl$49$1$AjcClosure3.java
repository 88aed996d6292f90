/*
 * Around-closure that the AsyncBackup aspect proceeds through from success. It calls
 * success_aroundBody2, which adds the single-call guard before the body runs.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$49$1$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$49$1$AjcClosure3(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$49$1.success_aroundBody2((AIModelManagerImpl$49$1) _args[0]);
        return null;
    }
}
