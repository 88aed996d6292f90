/*
 * Closure for the APIDeleteModelServiceMsg handler: reads the manager, message and JoinPoint from
 * captured state slots 0, 1 and 2, calls handle_aroundBody102, and returns null for void.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.APIDeleteModelServiceMsg;

public class AIModelManagerImpl$AjcClosure103 extends AroundClosure {
  public AIModelManagerImpl$AjcClosure103(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl.handle_aroundBody102((AIModelManagerImpl)state[0], (APIDeleteModelServiceMsg)state[1], (JoinPoint)state[2]);
    return null;
  }
}
