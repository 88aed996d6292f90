/*
 * Closure given by success_aroundBody2 to CompletionSingleCallAspect's around advice; run calls
 * success_aroundBody0, which groups the status datapoints and fills serviceStatusCache.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$5$1$1$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$1$1$AjcClosure1(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$5$1$1.success_aroundBody0((BentoBasedModelStorageBackend$5$1$1)args[0], (List)state[1]);
        return null;
    }
}
