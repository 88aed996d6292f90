/*
 * Stores the arguments of an echo call in an Object array, then unpacks them by position and calls
 * BentoBasedModelStorageBackend.echo_aroundBody10.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class BentoBasedModelStorageBackend$AjcClosure11 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure11(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The order is instance, Completion, JoinPoint, and it must match how the array was built.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.echo_aroundBody10((BentoBasedModelStorageBackend)state[0], (Completion)state[1], (JoinPoint)state[2]);
        return null;
    }
}
