/*
 * Innermost closure on the failure path: when the single-call around advice proceeds, run calls
 * fail_aroundBody4 with the completion from args and the ErrorCode at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$5$2$1$AjcClosure5 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$2$1$AjcClosure5(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$5$2$1.fail_aroundBody4((BentoBasedModelStorageBackend$5$2$1)args[0], (ErrorCode)state[1]);
        return null;
    }
}
