/*
 * AspectJ closure that runs the innermost success body of BentoBasedModelStorageBackend$18,
 * passing it the callback from run's arguments and the Response stored in state slot 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$18$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$18$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$18.success_aroundBody0((BentoBasedModelStorageBackend$18) args[0], (BentoBasedModelStorageBackend.Response) this.state[1]);
        return null;
    }
}
