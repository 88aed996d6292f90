/*
 * Around closure for the group tracker's first done completion: run feeds a completion and its
 * error list back into done_aroundBody0 once the surrounding advice proceeds.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$ModelServiceInstanceGroupTracker$1$AjcClosure1 extends AroundClosure {
        public AIModelManagerImpl$ModelServiceInstanceGroupTracker$1$AjcClosure1(Object[] args) { super(args); }
        
        public Object run(Object[] args) {
            Object[] state = super.state;
            {
              // The completion comes from the args given to run, while the error list is read from
              // slot 1 of the closure's own state.
              AIModelManagerImpl$ModelServiceInstanceGroupTracker$1 self = (AIModelManagerImpl$ModelServiceInstanceGroupTracker$1) args[0];
              ErrorCodeList errorCodeList = (ErrorCodeList)state[1];
              AIModelManagerImpl$ModelServiceInstanceGroupTracker$1.done_aroundBody0(self,errorCodeList);
            }
            return null;
        }
    }
