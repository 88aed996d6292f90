/*
 * Holds the arguments of a syncNginxRules call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.syncNginxRules_aroundBody32, returning null.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure33 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure33(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The flag at index 2 stays a boxed Boolean here rather than being unboxed, so it reaches
        // the body as an object.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.syncNginxRules_aroundBody32((BentoBasedModelStorageBackend)state[0], (List)state[1], (Boolean)state[2], (ReturnValueCompletion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
