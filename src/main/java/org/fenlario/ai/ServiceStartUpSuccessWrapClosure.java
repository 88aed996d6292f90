/*
 * Outer success closure for the async-backup advice: its run calls successSingleCall on the target
 * from the run arguments, entering the single-call layer.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class ServiceStartUpSuccessWrapClosure extends AroundClosure {
public ServiceStartUpSuccessWrapClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (ServiceStartUpCheckCompletion)args[0];
            ServiceStartUpCheckCompletion.successSingleCall((ServiceStartUpCheckCompletion) target);
            return null;
        }
}
