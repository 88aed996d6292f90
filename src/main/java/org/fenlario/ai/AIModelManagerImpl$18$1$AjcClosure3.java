/*
 * AspectJ around-closure given to AsyncBackupAspect for success(); proceeding calls
 * success_aroundBody2, which nests CompletionSingleCallAspect's advice around the real body.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$18$1$AjcClosure3 extends AroundClosure {
  public AIModelManagerImpl$18$1$AjcClosure3(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$18$1.success_aroundBody2((AIModelManagerImpl$18$1)args[0],(List)state[1]);
    return null;
  }
}
