/*
 * Holds the arguments of the five-argument httpCallAgent form and, when run, casts them by
 * position and calls BentoBasedModelStorageBackend.httpCallAgent_aroundBody6.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure7 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure7(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // This form has no boolean slot, unlike the one unpacked by AjcClosure9, so index 4 is the
        // ReturnValueCompletion.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.httpCallAgent_aroundBody6((BentoBasedModelStorageBackend)state[0], (String)state[1], (BentoBasedModelStorageBackend.Command)state[2], (Class)state[3], (ReturnValueCompletion)state[4], (JoinPoint)state[5]);
        return null;
    }
}
