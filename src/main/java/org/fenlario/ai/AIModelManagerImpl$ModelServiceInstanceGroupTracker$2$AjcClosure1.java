/*
 * Around closure that lets the inner advice on the instance completion's success proceed into
 * success_aroundBody0, the body that records the instance and signals the loop.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure1 extends AroundClosure {
            public AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure1(Object[] args) { super(args); }
            
            public Object run(Object[] args) {
                {
                  // The completion is taken from the args passed to run.
                  AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 self = (AIModelManagerImpl$ModelServiceInstanceGroupTracker$2) args[0];
                  AIModelManagerImpl$ModelServiceInstanceGroupTracker$2.success_aroundBody0(self);
                }
                return null;
            }
        }
