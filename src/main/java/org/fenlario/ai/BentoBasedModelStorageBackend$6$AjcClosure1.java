/*
 * Closure for the failure path of $6: run calls fail_aroundBody0 with the $6 instance from args
 * and the ErrorCode at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$6$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$6$AjcClosure1(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$6.fail_aroundBody0((BentoBasedModelStorageBackend$6)args[0], (ErrorCode)state[1]);
        return null;
    }
}
