/*
 * AspectJ closure that runs the innermost success body of BentoBasedModelStorageBackend$21,
 * passing it the callback from run's arguments and the SyncNginxRuleResponse stored in state slot
 * 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$21$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$21$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$21.success_aroundBody0((BentoBasedModelStorageBackend$21) args[0], (BentoBasedModelStorageBackend.SyncNginxRuleResponse) this.state[1]);
        return null;
    }
}
