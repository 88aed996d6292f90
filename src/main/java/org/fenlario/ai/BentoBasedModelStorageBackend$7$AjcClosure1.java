/*
 * AspectJ around-closure; when run, it calls BentoBasedModelStorageBackend$7.handleSuccess with
 * the callback from the run arguments and the stored EchoResponse.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$7$AjcClosure1
extends AroundClosure {
    public BentoBasedModelStorageBackend$7$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$7.handleSuccess((BentoBasedModelStorageBackend$7)args[0], (BentoBasedModelStorageBackend.EchoResponse)state[1]);
        return null;
    }
}
