/*
 * AspectJ around-closure; when run, it calls BentoBasedModelStorageBackend$8.handleSuccess with
 * the callback from the run arguments and the stored PingResponse.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$8$AjcClosure1
extends AroundClosure {
    public BentoBasedModelStorageBackend$8$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$8.handleSuccess((BentoBasedModelStorageBackend$8)args[0], (BentoBasedModelStorageBackend.PingResponse)state[1]);
        return null;
    }
}
