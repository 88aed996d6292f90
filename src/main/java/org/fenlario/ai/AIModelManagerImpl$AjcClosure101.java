/*
 * Closure for the APIUpdateModelEvaluationTaskMsg handler: reads the manager, message and
 * JoinPoint from captured state slots 0, 1 and 2, calls handle_aroundBody100, and returns null for
 * void.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskMsg;

public class AIModelManagerImpl$AjcClosure101 extends AroundClosure {
  public AIModelManagerImpl$AjcClosure101(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl.handle_aroundBody100((AIModelManagerImpl)state[0], (APIUpdateModelEvaluationTaskMsg)state[1], (JoinPoint)state[2]);
    return null;
  }
}
