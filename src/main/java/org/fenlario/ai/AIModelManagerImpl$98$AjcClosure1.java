/*
 * Innermost task closure: casts args[0] to the task and captured state[1] to the SyncTaskChain,
 * then runs run_aroundBody0, which starts the update.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$98$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$98$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$98.run_aroundBody0((AIModelManagerImpl$98) args[0], (SyncTaskChain) state[1]);
    return null;
  }
}
