/*
 * Around-closure whose run calls RestartGroupsDoneCompletion.doneBody, with the target taken from
 * the run arguments and the error code list from index 1 of the state array.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class RestartGroupsDoneClosure extends AroundClosure {
public RestartGroupsDoneClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (RestartGroupsDoneCompletion)args[0];
            Object[] state = (Object[])this.state;
            RestartGroupsDoneCompletion.doneBody((RestartGroupsDoneCompletion) target, (ErrorCodeList) state[1]);
            return null;
        }
}
