/*
 * Around closure that lets the advice on the tracker's lambda$0 proceed into lambda$0_aroundBody4
 * with the values captured when it was called.
 */
package org.fenlario.ai;

import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$ModelServiceInstanceGroupTracker$AjcClosure5 extends AroundClosure {
            public AIModelManagerImpl$ModelServiceInstanceGroupTracker$AjcClosure5(Object[] args) { super(args); }
            
            public Object run(Object[] args) {
                Object[] state = super.state;
                {
                  // Six state slots in fixed order: tracker, status map, group UUID, instance,
                  // loop completion, join point; note the map and instance sit in other slots than
                  // in AjcClosure1.
                  AIModelManagerImpl.ModelServiceInstanceGroupTracker tracker = (AIModelManagerImpl.ModelServiceInstanceGroupTracker)state[0] ;
                  ConcurrentHashMap instanceStatus = (ConcurrentHashMap)state[1] ;
                  String groupUuid=(String)state[2] ;
                  ModelServiceInstanceVO vo=(ModelServiceInstanceVO)state[3] ;
                  WhileCompletion completion=(WhileCompletion)state[4] ;
                  AIModelManagerImpl.ModelServiceInstanceGroupTracker.lambda$0_aroundBody4(tracker,instanceStatus,groupUuid,vo,completion,(JoinPoint)state[5]);
                }
                return null;
            }
        }
