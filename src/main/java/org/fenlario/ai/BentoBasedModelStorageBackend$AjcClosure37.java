/*
 * Holds the arguments of an access$5 call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.access$5_aroundBody36, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure37 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure37(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The order is instance, String, ReturnValueCompletion, JoinPoint; the run args are not
        // used.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.access$5_aroundBody36((BentoBasedModelStorageBackend)state[0], (String)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
