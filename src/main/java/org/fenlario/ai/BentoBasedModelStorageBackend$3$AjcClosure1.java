/*
 * AspectJ closure that runs the innermost success body of BentoBasedModelStorageBackend$3, passing
 * it the callback from run's arguments and the Map stored in state slot 1.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$3$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$3.success_aroundBody0((BentoBasedModelStorageBackend$3) args[0], (Map) this.state[1]);
        return null;
    }
}
