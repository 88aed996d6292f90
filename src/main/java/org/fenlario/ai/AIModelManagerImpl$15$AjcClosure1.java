/*
 * AspectJ around-closure whose run() calls handle_aroundBody0, passing the done handler from
 * args[0] and the flow data from state[1].
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$15$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$15$AjcClosure1(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$15.handle_aroundBody0((AIModelManagerImpl$15)args[0],(Map)state[1]);
    return null;
  }
}
