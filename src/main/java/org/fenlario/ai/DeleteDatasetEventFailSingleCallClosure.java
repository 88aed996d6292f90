/*
 * Links AsyncBackupAspect's around advice to DeleteDatasetEventCompletion.failSingleCall. It reads
 * the completion from params[0] and the error code from state[1], which is the {completion,
 * errorCode} array built in fail.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class DeleteDatasetEventFailSingleCallClosure extends AroundClosure {
    public DeleteDatasetEventFailSingleCallClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] params) {
        Object[] state = super.state;
		DeleteDatasetEventCompletion.failSingleCall((DeleteDatasetEventCompletion) params[0], (ErrorCode) state[1]);

        Object ret = null;
        return ret;
    }
}
