/*
 * Same shape as closure 1 but calls success_aroundBody2, so running it adds the
 * CompletionSingleCallAspect layer before the success body runs.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInventory;

public class AIModelManagerImpl$98$1$AjcClosure3 extends AroundClosure {
  public AIModelManagerImpl$98$1$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$98$1.success_aroundBody2((AIModelManagerImpl$98$1) args[0], (ModelServiceInventory) state[1]);
    return null;
  }
}
