/*
 * Holds AddModelLongJob's start body for AsyncSafeAspect's around advice. run reads the job
 * object, the LongJobVO, the completion and the join point from the captured state array in the
 * order start builds it, and calls start_aroundBody0.
 */
package org.fenlario.ai.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.longjob.LongJobVO;

public class AddModelLongJob$AjcClosure1 extends AroundClosure {
   public AddModelLongJob$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      AddModelLongJob.start_aroundBody0((AddModelLongJob)state[0], (LongJobVO)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
      return null;
   }
}
