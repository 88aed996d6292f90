/*
 * Closure given by the $3 callback's fail to AsyncBackupAspect's around advice; run calls
 * fail_aroundBody6, which passes the error on to CompletionSingleCallAspect before the logging
 * body.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$3$AjcClosure7 extends AroundClosure {
    public BentoBasedModelStorageBackend$3$AjcClosure7(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$3.fail_aroundBody6((BentoBasedModelStorageBackend$3)args[0], (ErrorCode)state[1]);
        return null;
    }
}
