/*
 * Holds the arguments of a deleteNginxRule call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.deleteNginxRule_aroundBody30.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class BentoBasedModelStorageBackend$AjcClosure31 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure31(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // Indexes 1 and 2 are both Strings, so their order must match the array exactly; the casts
        // cannot catch a swap.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.deleteNginxRule_aroundBody30((BentoBasedModelStorageBackend)state[0], (String)state[1], (String)state[2], (Completion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
