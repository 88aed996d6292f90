/*
 * Holds the arguments of a listServices call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.listServices_aroundBody34, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure35 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure35(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The order is instance, ReturnValueCompletion, JoinPoint; the run args parameter is
        // ignored.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.listServices_aroundBody34((BentoBasedModelStorageBackend)state[0], (ReturnValueCompletion)state[1], (JoinPoint)state[2]);
        return null;
    }
}
