/*
 * Around-closure that the single-call aspect proceeds into; it runs persistModel on the completion
 * in args[0] with the UploadModelResponse held in state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$11$PersistModelClosure extends AroundClosure {

    public AIModelManagerImpl$11$PersistModelClosure(Object[] state) {
        super(state);
    }
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$11.persistModel((AIModelManagerImpl$11)args[0], (BentoBasedModelStorageBackend.UploadModelResponse)state[1]);
        return null;
    }
}
