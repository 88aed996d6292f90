/*
 * Holds the arguments of an access$17 call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.access$17_aroundBody40, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure41 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure41(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The slots are the instance, String, Command, Class, ReturnValueCompletion and JoinPoint,
        // in that order; the run args are ignored.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.access$17_aroundBody40((BentoBasedModelStorageBackend)state[0], (String)state[1], (BentoBasedModelStorageBackend.Command)state[2], (Class)state[3], (ReturnValueCompletion)state[4], (JoinPoint)state[5]);
        return null;
    }
}
