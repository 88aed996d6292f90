/*
 * Holds the arguments of a setZdfsMetric call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.setZdfsMetric_aroundBody4, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure5 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure5(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The order is instance, String, ReturnValueCompletion, JoinPoint; the args passed to run
        // are ignored.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.setZdfsMetric_aroundBody4((BentoBasedModelStorageBackend)state[0], (String)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
