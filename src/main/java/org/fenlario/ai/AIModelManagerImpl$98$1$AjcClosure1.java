/*
 * Adapts the success body to AroundClosure: the completion comes from the run-time args[0] and the
 * inventory from captured state[1], then success_aroundBody0 runs and null is returned.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInventory;

public class AIModelManagerImpl$98$1$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$98$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$98$1.success_aroundBody0((AIModelManagerImpl$98$1) args[0], (ModelServiceInventory) state[1]);
    return null;
  }
}
