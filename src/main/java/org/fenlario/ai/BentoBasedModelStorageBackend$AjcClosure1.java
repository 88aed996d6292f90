/*
 * Holds the arguments of a setup call in an Object array and, when run, casts them by position and
 * calls BentoBasedModelStorageBackend.setup_aroundBody0.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class BentoBasedModelStorageBackend$AjcClosure1 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure1(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The args parameter is ignored; the state captured at construction is used instead.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.setup_aroundBody0((BentoBasedModelStorageBackend)state[0], (ModelCenterSpec)state[1], (Completion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
