/*
 * Calls UploadDatasetCompletion.successBody when CompletionSingleCallAspect's around advice
 * proceeds. It takes the completion from params[0] and the upload response from captured state[1],
 * and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class UploadDatasetSuccessBodyClosure extends AroundClosure {
    public UploadDatasetSuccessBodyClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] params) {
        Object[] state = super.state;
		UploadDatasetCompletion.successBody((UploadDatasetCompletion) params[0], (org.fenlario.ai.BentoBasedModelStorageBackend.UploadDatasetResponse) state[1]);

        Object ret = null;
        return ret;
    }
}
