/*
 * AspectJ closure that runs success_aroundBody2 of BentoBasedModelStorageBackend$18, which adds
 * the single-call advice, using the callback from run's arguments and the Response in state slot
 * 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$18$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$18$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$18.success_aroundBody2((BentoBasedModelStorageBackend$18) args[0], (BentoBasedModelStorageBackend.Response) this.state[1]);
        return null;
    }
}
