/*
 * Closure given by the $3 callback's success to AsyncBackupAspect's around advice; run casts the
 * callback and result map back out and calls success_aroundBody2.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$3$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$3$AjcClosure3(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$3.success_aroundBody2((BentoBasedModelStorageBackend$3)args[0], (Map)state[1]);
        return null;
    }
}
