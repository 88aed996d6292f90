/*
 * Holds the arguments for one nginx-sync loop step, which are the flow, the node UUID, the step
 * completion and the join point, all taken from captured state, so the async-safe aspect can run
 * the step body.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$82$AjcClosure1 extends AroundClosure {
   public AIModelManagerImpl$82$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      AIModelManagerImpl$82.lambda$0_aroundBody0((AIModelManagerImpl$82)state[0], (String)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
      return null;
   }
}
