/*
 * Closure given by the $5$1$1 callback's fail to AsyncBackupAspect's around advice; run calls
 * fail_aroundBody6, which passes the error to CompletionSingleCallAspect before it is logged.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$5$1$1$AjcClosure7 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$1$1$AjcClosure7(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$5$1$1.fail_aroundBody6((BentoBasedModelStorageBackend$5$1$1)args[0], (ErrorCode)state[1]);
        return null;
    }
}
