/*
 * Closure given to the log-safe around advice by run_aroundBody2; it runs run_aroundBody0 with the
 * task from run's arguments and the chain from slot 1 of its own array.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$74$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$74$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    AIModelManagerImpl$74.run_aroundBody0((AIModelManagerImpl$74)args[0], (SyncTaskChain)state[1]);
    return null;
  }
}
