/*
 * AspectJ closure that runs success_aroundBody2 of BentoBasedModelStorageBackend$21, which adds
 * the single-call advice, using the callback from run's arguments and the SyncNginxRuleResponse in
 * state slot 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$21$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$21$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BentoBasedModelStorageBackend$21.success_aroundBody2((BentoBasedModelStorageBackend$21) args[0], (BentoBasedModelStorageBackend.SyncNginxRuleResponse) this.state[1]);
        return null;
    }
}
