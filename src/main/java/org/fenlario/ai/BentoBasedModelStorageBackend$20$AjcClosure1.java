/*
 * AspectJ closure that runs the innermost success body of BentoBasedModelStorageBackend$20,
 * passing it the callback from run's arguments and the Response stored in state slot 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$20$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$20$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$20.success_aroundBody0((BentoBasedModelStorageBackend$20) args[0], (BentoBasedModelStorageBackend.Response) this.state[1]);
        return null;
    }
}
