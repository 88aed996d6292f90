/*
 * Holds the arguments of a getZdfsMetrics call and, when run, casts them by position and calls
 * BentoBasedModelStorageBackend.getZdfsMetrics_aroundBody2, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure3 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure3(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The order is instance, String, ReturnValueCompletion, JoinPoint; the run args are
        // ignored.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.getZdfsMetrics_aroundBody2((BentoBasedModelStorageBackend)state[0], (String)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
        return null;
    }
}
