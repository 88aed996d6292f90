/*
 * Closure for the success path of $6: run calls success_aroundBody2 with the $6 instance from args
 * and the Response at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$6$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$6$AjcClosure3(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$6.success_aroundBody2((BentoBasedModelStorageBackend$6)args[0], (BentoBasedModelStorageBackend.Response)state[1]);
        return null;
    }
}
