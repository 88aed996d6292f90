/*
 * Closure whose run calls modelCenterStatusUpdate_aroundBody6 with the $6 instance at state index
 * 0 and no other argument.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$6$AjcClosure7 extends AroundClosure {
    public BentoBasedModelStorageBackend$6$AjcClosure7(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$6.modelCenterStatusUpdate_aroundBody6((BentoBasedModelStorageBackend$6)state[0]);
        return null;
    }
}
