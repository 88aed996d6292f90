/*
 * Calls DeleteDatasetEventCompletion.successBody with the completion from params[0]. No captured
 * state is read because success carries no argument, and null is returned.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class DeleteDatasetEventSuccessBodyClosure extends AroundClosure {
    public DeleteDatasetEventSuccessBodyClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] params) {
		DeleteDatasetEventCompletion.successBody((DeleteDatasetEventCompletion) params[0]);

        Object ret = null;
        return ret;
    }
}
