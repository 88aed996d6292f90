/*
 * AspectJ around-closure; when run, it calls BentoBasedModelStorageBackend$7.notifyFail with the
 * callback from the run arguments and the ErrorCode stored at construction.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$7$AjcClosure7
extends AroundClosure {
    public BentoBasedModelStorageBackend$7$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$7.notifyFail((BentoBasedModelStorageBackend$7)args[0], (ErrorCode)state[1]);
        return null;
    }
}
