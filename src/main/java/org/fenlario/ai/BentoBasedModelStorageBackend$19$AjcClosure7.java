/*
 * AspectJ closure that runs fail_aroundBody6 of BentoBasedModelStorageBackend$19, which adds the
 * single-call advice, using the callback from run's arguments and the ErrorCode in state slot 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$19$AjcClosure7 extends AroundClosure {
    public BentoBasedModelStorageBackend$19$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$19.fail_aroundBody6((BentoBasedModelStorageBackend$19) args[0], (ErrorCode) this.state[1]);
        return null;
    }
}
