/*
 * Closure handed to the AsyncBackupAspect around advice in success; run continues into
 * success_aroundBody2, using the completion from args and the ZdfsService held at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.ModelCenterServiceInventory;

public class BentoBasedModelStorageBackend$5$2$1$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$5$2$1$AjcClosure3(Object[] args) { super(args); }
    public java.lang.Object run(Object[] args) {
        Object[] state = (this.state);
        BentoBasedModelStorageBackend$5$2$1.success_aroundBody2((BentoBasedModelStorageBackend$5$2$1)args[0], (ModelCenterServiceInventory.ZdfsService)state[1]);
        return null;
    }
}
