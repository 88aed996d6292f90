/*
 * Outer fail closure for the async-backup advice: its run calls failSingleCall with the
 * run-argument target and the state[1] error code, entering the single-call layer.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ServiceStartUpFailWrapClosure extends AroundClosure {
public ServiceStartUpFailWrapClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (ServiceStartUpCheckCompletion)args[0];
            Object[] state = this.state;
            ServiceStartUpCheckCompletion.failSingleCall((ServiceStartUpCheckCompletion) target, (ErrorCode) state[1]);
            return null;
        }
}
