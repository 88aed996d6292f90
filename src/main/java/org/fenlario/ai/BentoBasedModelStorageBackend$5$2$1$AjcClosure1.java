/*
 * Closure used when the CompletionSingleCallAspect around advice on success proceeds: run calls
 * success_aroundBody0 with the completion from args and the ZdfsService at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.ModelCenterServiceInventory;

public class BentoBasedModelStorageBackend$5$2$1$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$2$1$AjcClosure1(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$5$2$1.success_aroundBody0((BentoBasedModelStorageBackend$5$2$1)args[0], (ModelCenterServiceInventory.ZdfsService)state[1]);
        return null;
    }
}
