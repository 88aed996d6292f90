/*
 * Holds the arguments of a createNginxRule call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.createNginxRule_aroundBody28.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class BentoBasedModelStorageBackend$AjcClosure29 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure29(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // Indexes 1 to 3 are all Strings, so their order cannot be checked by the casts and must
        // match the array as built.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.createNginxRule_aroundBody28((BentoBasedModelStorageBackend)state[0], (String)state[1], (String)state[2], (String)state[3], (Completion)state[4], (JoinPoint)state[5]);
        return null;
    }
}
