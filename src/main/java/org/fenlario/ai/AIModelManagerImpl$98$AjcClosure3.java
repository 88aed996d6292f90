/*
 * Closure handed to AsyncBackupAspect by the task's run(); it calls run_aroundBody2, which adds
 * the LogSafeAspect layer around the task body.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$98$AjcClosure3 extends AroundClosure {
  public AIModelManagerImpl$98$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$98.run_aroundBody2((AIModelManagerImpl$98) args[0], (SyncTaskChain) state[1]);
    return null;
  }
}
