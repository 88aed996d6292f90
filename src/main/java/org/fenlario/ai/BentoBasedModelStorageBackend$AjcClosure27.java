/*
 * Holds the arguments of a deleteModelService call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.deleteModelService_aroundBody26.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class BentoBasedModelStorageBackend$AjcClosure27 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure27(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // Index 1 is the String argument and index 2 the Completion; the args passed to run are
        // ignored.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.deleteModelService_aroundBody26((BentoBasedModelStorageBackend)state[0], (String)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
