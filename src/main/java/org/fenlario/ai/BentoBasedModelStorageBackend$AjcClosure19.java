/*
 * Holds the arguments of an addModel call and, when run, casts each slot by position before
 * calling BentoBasedModelStorageBackend.addModel_aroundBody18, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure19 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure19(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The slots are the instance, APIAddModelMsg, ReturnValueCompletion and JoinPoint, in that
        // order; the run args parameter is ignored.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.addModel_aroundBody18((BentoBasedModelStorageBackend)state[0], (APIAddModelMsg)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
