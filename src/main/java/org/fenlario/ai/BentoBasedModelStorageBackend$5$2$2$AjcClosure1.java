/*
 * Closure handed to the AsyncBackupAspect around advice in done; run calls done_aroundBody0 with
 * the completion from args and the ErrorCodeList at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class BentoBasedModelStorageBackend$5$2$2$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$2$2$AjcClosure1(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$5$2$2.done_aroundBody0((BentoBasedModelStorageBackend$5$2$2)args[0], (ErrorCodeList)state[1]);
        return null;
    }
}
