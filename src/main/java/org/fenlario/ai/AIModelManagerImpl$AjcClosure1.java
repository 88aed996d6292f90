/*
 * Closure for the AllocateModelServiceMsg handler: the manager, the message and the JoinPoint all
 * come from captured state slots 0 to 2, not from args, then handle_aroundBody0 runs.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.AllocateModelServiceMsg;

public class AIModelManagerImpl$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl.handle_aroundBody0((AIModelManagerImpl)state[0], (AllocateModelServiceMsg)state[1], (JoinPoint)state[2]);
    return null;
  }
}
