/*
 * Innermost fail closure: its run calls ServiceStartUpCheckCompletion.failBody, with the target
 * taken from the run arguments and the error code from index 1 of the state array.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ServiceStartUpFailClosure extends AroundClosure {
public ServiceStartUpFailClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (ServiceStartUpCheckCompletion)args[0];
            Object[] state = this.state;
            ServiceStartUpCheckCompletion.failBody((ServiceStartUpCheckCompletion) target, (ErrorCode) state[1]);
            return null;
        }
}
