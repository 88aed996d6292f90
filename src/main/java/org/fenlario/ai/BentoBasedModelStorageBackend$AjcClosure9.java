/*
 * Holds the arguments of the httpCallAgent form that takes a boolean flag and, when run, casts
 * them by position and calls BentoBasedModelStorageBackend.httpCallAgent_aroundBody8.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure9 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure9(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // Index 4 holds the flag boxed as an Object; Conversions.booleanValue unboxes it for the
        // body's primitive parameter.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.httpCallAgent_aroundBody8((BentoBasedModelStorageBackend)state[0], (String)state[1], (BentoBasedModelStorageBackend.Command)state[2], (Class)state[3], Conversions.booleanValue(state[4]), (ReturnValueCompletion)state[5], (JoinPoint)state[6]);
        return null;
    }
}
