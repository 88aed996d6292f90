/*
 * Closure given by fail_aroundBody6 to CompletionSingleCallAspect's around advice; run calls
 * fail_aroundBody4, which logs the error and still completes the caller with null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$3$AjcClosure5 extends AroundClosure {
    public BentoBasedModelStorageBackend$3$AjcClosure5(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$3.fail_aroundBody4((BentoBasedModelStorageBackend$3)args[0], (ErrorCode)state[1]);
        return null;
    }
}
