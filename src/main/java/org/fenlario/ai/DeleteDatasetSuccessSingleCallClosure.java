/*
 * Target of AsyncBackupAspect's around advice in DeleteDatasetCompletion.success. It forwards the
 * completion from params[0] to successSingleCall and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class DeleteDatasetSuccessSingleCallClosure extends AroundClosure {
    public DeleteDatasetSuccessSingleCallClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] params) {
		DeleteDatasetCompletion.successSingleCall((DeleteDatasetCompletion) params[0]);

        Object ret = null;
        return ret;
    }
}
