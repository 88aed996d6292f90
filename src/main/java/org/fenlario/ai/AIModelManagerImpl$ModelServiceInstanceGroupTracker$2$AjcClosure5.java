/*
 * Around closure that lets the single-call advice on the instance completion's failure proceed
 * into fail_aroundBody4, the body that records the failed instance.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure5 extends AroundClosure {
            public AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure5(Object[] args) { super(args); }
            
            public Object run(Object[] args) {
                Object[] state = super.state;
                {
                  AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 self = (AIModelManagerImpl$ModelServiceInstanceGroupTracker$2) args[0];
                  // Error code comes from slot 1 of the closure's state; the completion from run's
                  // args.
                  ErrorCode errorCode = (ErrorCode)state[1];
                  AIModelManagerImpl$ModelServiceInstanceGroupTracker$2.fail_aroundBody4(self, errorCode);
                }
                return null;
            }
        }
