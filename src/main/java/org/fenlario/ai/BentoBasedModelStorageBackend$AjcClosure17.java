/*
 * Holds the arguments of a deleteDataset call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.deleteDataset_aroundBody16.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class BentoBasedModelStorageBackend$AjcClosure17 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure17(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // Index 1 is the String argument and index 2 the Completion; the run args are not used.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.deleteDataset_aroundBody16((BentoBasedModelStorageBackend)state[0], (String)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
