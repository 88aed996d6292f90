/*
 * Closure given by fail_aroundBody6 to CompletionSingleCallAspect's around advice; run calls
 * fail_aroundBody4, which logs a warning and still moves the flow on with trigger.next().
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$5$1$1$AjcClosure5 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$1$1$AjcClosure5(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$5$1$1.fail_aroundBody4((BentoBasedModelStorageBackend$5$1$1)args[0], (ErrorCode)state[1]);
        return null;
    }
}
