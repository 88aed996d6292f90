/*
 * AspectJ closure that runs fail_aroundBody4 of BentoBasedModelStorageBackend$21, the final step
 * that forwards the ErrorCode, using the callback from run's arguments and the ErrorCode in state
 * slot 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$21$AjcClosure5 extends AroundClosure {
    public BentoBasedModelStorageBackend$21$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$21.fail_aroundBody4((BentoBasedModelStorageBackend$21) args[0], (ErrorCode) this.state[1]);
        return null;
    }
}
