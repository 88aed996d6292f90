/*
 * Holds the arguments of a deleteModel call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.deleteModel_aroundBody20.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class BentoBasedModelStorageBackend$AjcClosure21 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure21(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // Both String arguments sit at indexes 1 and 2, so a swapped array would pass unnoticed by
        // the casts.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.deleteModel_aroundBody20((BentoBasedModelStorageBackend)state[0], (String)state[1], (String)state[2], (Completion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
