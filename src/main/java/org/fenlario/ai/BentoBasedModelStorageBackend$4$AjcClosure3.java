/*
 * Closure given by the $4 callback's success to AsyncBackupAspect's around advice; run calls
 * success_aroundBody2 with the callback and the metric map.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$4$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$4$AjcClosure3(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$4.success_aroundBody2((BentoBasedModelStorageBackend$4)args[0], (Map)state[1]);
        return null;
    }
}
