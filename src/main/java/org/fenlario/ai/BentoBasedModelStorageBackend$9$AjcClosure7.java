/*
 * AspectJ around-closure; when run, it calls BentoBasedModelStorageBackend$9.fail_aroundBody6 with
 * the callback from the run arguments and the ErrorCode stored at construction.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$9$AjcClosure7
extends AroundClosure {
    public BentoBasedModelStorageBackend$9$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$9.fail_aroundBody6((BentoBasedModelStorageBackend$9)args[0], (ErrorCode)state[1]);
        return null;
    }
}
