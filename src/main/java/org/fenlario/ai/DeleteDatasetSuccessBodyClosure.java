/*
 * Calls DeleteDatasetCompletion.successBody with the completion from params[0]. It reads no state
 * because success has no argument, and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class DeleteDatasetSuccessBodyClosure extends AroundClosure {
    public DeleteDatasetSuccessBodyClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] params) {
		DeleteDatasetCompletion.successBody((DeleteDatasetCompletion) params[0]);

        Object ret = null;
        return ret;
    }
}
