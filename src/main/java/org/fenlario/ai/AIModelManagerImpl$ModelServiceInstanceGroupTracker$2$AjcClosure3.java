/*
 * Around closure that lets the async-backup advice on the instance completion's success proceed
 * into success_aroundBody2, which adds the single-call advice layer.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure3 extends AroundClosure {
            public AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure3(Object[] args) { super(args); }
            
            public Object run(Object[] args) {
                {
                  // The completion is taken from the args passed to run.
                  AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 self = (AIModelManagerImpl$ModelServiceInstanceGroupTracker$2) args[0];
                  AIModelManagerImpl$ModelServiceInstanceGroupTracker$2.success_aroundBody2(self);
                }
                return null;
            }
        }
