/*
 * Closure whose run calls modelCenterCapacityUpdate_aroundBody4 with the $6 instance at state
 * index 0 and the Response at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$6$AjcClosure5 extends AroundClosure {
    public BentoBasedModelStorageBackend$6$AjcClosure5(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$6.modelCenterCapacityUpdate_aroundBody4((BentoBasedModelStorageBackend$6)state[0], (BentoBasedModelStorageBackend.Response)state[1]);
        return null;
    }
}
