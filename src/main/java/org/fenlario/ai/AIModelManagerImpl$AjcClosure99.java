/*
 * Packages one deferred call to the model manager's service-update body as an AspectJ around
 * closure. It carries the manager, the update message, its completion and the join point in its
 * state, and run hands them to that body.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.header.core.ReturnValueCompletion;

public class AIModelManagerImpl$AjcClosure99 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure99(Object[] args) { super(args); }
    
    public Object run(Object[] args) {
        // The state is read by position (0 manager, 1 message, 2 completion, 3 join point), so its
        // order must match the array the closure was built with; run's own args go unused.
        Object[] state = super.state;
                {
                    AIModelManagerImpl manager = (AIModelManagerImpl) state[0];
                    APIUpdateModelServiceMsg msg = (APIUpdateModelServiceMsg) state[1]; ReturnValueCompletion completion = (ReturnValueCompletion) state[2];
                    AIModelManagerImpl.doUpdateModelService_aroundBody98(manager,msg,completion,(JoinPoint) state[3]);
                }
                return null;
            }
        }
