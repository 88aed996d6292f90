/*
 * Holds seven arguments of an access$15 call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.access$15_aroundBody38, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure39 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure39(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The boxed flag at index 4 is turned back into a primitive boolean with
        // Conversions.booleanValue, because the body takes a boolean parameter.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.access$15_aroundBody38((BentoBasedModelStorageBackend)state[0], (String)state[1], (BentoBasedModelStorageBackend.Command)state[2], (Class)state[3], Conversions.booleanValue(state[4]), (ReturnValueCompletion)state[5], (JoinPoint)state[6]);
        return null;
    }
}
