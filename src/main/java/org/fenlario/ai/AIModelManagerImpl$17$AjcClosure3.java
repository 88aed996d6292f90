/*
 * AspectJ around-closure handed to AsyncBackupAspect; proceeding calls run_aroundBody2, which then
 * wraps the deletion in LogSafeAspect's around advice.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$17$AjcClosure3 extends AroundClosure {
  public AIModelManagerImpl$17$AjcClosure3(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$17.run_aroundBody2((AIModelManagerImpl$17)args[0],(SyncTaskChain)state[1]);
    return null;
  }
}
