/*
 * AspectJ around-closure for the LogSafeAspect advice; proceeding runs run_aroundBody0, the actual
 * group deletion, with the task from args[0] and the chain from state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$17$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$17$AjcClosure1(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$17.run_aroundBody0((AIModelManagerImpl$17)args[0],(SyncTaskChain)state[1]);
    return null;
  }
}
