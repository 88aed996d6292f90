/*
 * Innermost success closure: its run calls ServiceStartUpCheckCompletion.successBody on the target
 * from the run arguments and reads no state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class ServiceStartUpSuccessClosure extends AroundClosure {
public ServiceStartUpSuccessClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (ServiceStartUpCheckCompletion)args[0];
            ServiceStartUpCheckCompletion.successBody((ServiceStartUpCheckCompletion) target);
            return null;
        }
}
