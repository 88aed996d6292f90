/*
 * AspectJ around-closure; when run, it calls BentoBasedModelStorageBackend$8.handleFail with the
 * callback from the run arguments and the ErrorCode stored at construction.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$8$AjcClosure5
extends AroundClosure {
    public BentoBasedModelStorageBackend$8$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$8.handleFail((BentoBasedModelStorageBackend$8)args[0], (ErrorCode)state[1]);
        return null;
    }
}
