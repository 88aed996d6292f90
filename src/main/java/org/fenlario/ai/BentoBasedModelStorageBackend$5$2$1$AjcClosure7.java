/*
 * Outer closure on the failure path, handed to the AsyncBackupAspect around advice in fail; run
 * continues into fail_aroundBody6, which applies the single-call layer next.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$5$2$1$AjcClosure7 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$2$1$AjcClosure7(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$5$2$1.fail_aroundBody6((BentoBasedModelStorageBackend$5$2$1)args[0], (ErrorCode)state[1]);
        return null;
    }
}
