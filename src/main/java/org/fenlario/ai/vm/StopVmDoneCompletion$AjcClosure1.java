/*
 * Around closure for StopVmDoneCompletion.done: the completion comes from run's arguments, the
 * error code list from captured state, and null is returned.
 */
package org.fenlario.ai.vm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class StopVmDoneCompletion$AjcClosure1 extends AroundClosure {
    public StopVmDoneCompletion$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        StopVmDoneCompletion.done_aroundBody0((StopVmDoneCompletion)args[0], (ErrorCodeList)state[1]);
        return null;
    }
}
