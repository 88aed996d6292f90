/*
 * Around closure that lets the advice on the tracker's instance liveness check proceed into
 * checkInstanceIsAlive_aroundBody0 with the values captured at the call.
 */
package org.fenlario.ai;

import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$ModelServiceInstanceGroupTracker$AjcClosure1 extends AroundClosure {
            public AIModelManagerImpl$ModelServiceInstanceGroupTracker$AjcClosure1(Object[] args) { super(args); }
            
            public Object run(Object[] args) {
                Object[] state = super.state;
                {
                  // Six state slots in fixed order: tracker, instance, status map, endpoint
                  // string, loop completion, join point; a changed order breaks the casts here.
                  AIModelManagerImpl.ModelServiceInstanceGroupTracker tracker = (AIModelManagerImpl.ModelServiceInstanceGroupTracker)state[0];
                  ModelServiceInstanceVO vo = (ModelServiceInstanceVO)state[1] ;
                  ConcurrentHashMap instanceStatus = (ConcurrentHashMap)state[2] ;
                  String endpoint=(String)state[3] ;
                  WhileCompletion completion=(WhileCompletion)state[4] ;
                  AIModelManagerImpl.ModelServiceInstanceGroupTracker.checkInstanceIsAlive_aroundBody0(tracker,vo,instanceStatus,endpoint,completion,(JoinPoint)state[5]);
                }
                return null;
            }
        }
