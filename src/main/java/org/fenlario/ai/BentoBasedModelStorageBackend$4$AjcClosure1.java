/*
 * Closure given by success_aroundBody2 to CompletionSingleCallAspect's around advice; run calls
 * success_aroundBody0, which builds the result from the metric map or passes null.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$4$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$4$AjcClosure1(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$4.success_aroundBody0((BentoBasedModelStorageBackend$4)args[0], (Map)state[1]);
        return null;
    }
}
