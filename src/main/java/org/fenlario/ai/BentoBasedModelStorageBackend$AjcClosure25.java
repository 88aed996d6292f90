/*
 * Holds the arguments of an addModelService call and, when run, casts each slot by position before
 * calling BentoBasedModelStorageBackend.addModelService_aroundBody24, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure25 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure25(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The slots are the instance, APIAddModelServiceMsg, ReturnValueCompletion and JoinPoint,
        // in that order; the run args are not used.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.addModelService_aroundBody24((BentoBasedModelStorageBackend)state[0], (APIAddModelServiceMsg)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
