/*
 * Around-closure that the async-backup aspect proceeds into; it passes args[0] and the
 * UploadModelResponse in state[1] to persistModelOnce, which adds the single-call guard.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$11$PersistModelOnceClosure extends AroundClosure {

    public AIModelManagerImpl$11$PersistModelOnceClosure(Object[] state) {
        super(state);
    }
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$11.persistModelOnce((AIModelManagerImpl$11)args[0], (BentoBasedModelStorageBackend.UploadModelResponse)state[1]);
        return null;
    }
}
