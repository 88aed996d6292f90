/*
 * AspectJ around-closure; when run, it calls BentoBasedModelStorageBackend$7.notifySuccess with
 * the callback from the run arguments and the stored EchoResponse.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$7$AjcClosure3
extends AroundClosure {
    public BentoBasedModelStorageBackend$7$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$7.notifySuccess((BentoBasedModelStorageBackend$7)args[0], (BentoBasedModelStorageBackend.EchoResponse)state[1]);
        return null;
    }
}
