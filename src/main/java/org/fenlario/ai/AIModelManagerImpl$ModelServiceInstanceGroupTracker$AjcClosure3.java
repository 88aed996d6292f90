/*
 * Around closure that lets the advice on the tracker's track call proceed into track_aroundBody2,
 * passing only the tracker held in state slot 0.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$ModelServiceInstanceGroupTracker$AjcClosure3 extends AroundClosure {
            public AIModelManagerImpl$ModelServiceInstanceGroupTracker$AjcClosure3(Object[] args) { super(args); }
            
            public Object run(Object[] args) {
                Object[] state = super.state;
                {
                  AIModelManagerImpl.ModelServiceInstanceGroupTracker tracker = (AIModelManagerImpl.ModelServiceInstanceGroupTracker)state[0] ;
                  AIModelManagerImpl.ModelServiceInstanceGroupTracker.track_aroundBody2(tracker);
                }
                return null;
            }
        }
