/*
 * Holds the arguments of an addDataset call and, when run, casts each slot by position before
 * calling BentoBasedModelStorageBackend.addDataset_aroundBody14, returning null.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.header.core.ReturnValueCompletion;

public class BentoBasedModelStorageBackend$AjcClosure15 extends AroundClosure {
	public BentoBasedModelStorageBackend$AjcClosure15(Object[] args) {
		super(args);
	}

    public Object run(Object[] args) {
        // The slots are the instance, DatasetVO, String, ReturnValueCompletion and JoinPoint, in
        // that order; the run args are ignored.
        Object[] state = (Object[])this.state;
        BentoBasedModelStorageBackend.addDataset_aroundBody14((BentoBasedModelStorageBackend)state[0], (DatasetVO)state[1], (String)state[2], (ReturnValueCompletion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
