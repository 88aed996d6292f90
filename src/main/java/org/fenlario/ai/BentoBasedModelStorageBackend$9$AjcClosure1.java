/*
 * AspectJ around-closure; when run, it calls BentoBasedModelStorageBackend$9.success_aroundBody0
 * with the callback from the run arguments and the stored UploadDatasetResponse.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$9$AjcClosure1
extends AroundClosure {
    public BentoBasedModelStorageBackend$9$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BentoBasedModelStorageBackend$9.success_aroundBody0((BentoBasedModelStorageBackend$9)args[0], (BentoBasedModelStorageBackend.UploadDatasetResponse)state[1]);
        return null;
    }
}
