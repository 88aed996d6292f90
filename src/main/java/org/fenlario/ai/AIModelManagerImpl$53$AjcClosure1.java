/*
 * Closure for the around advice on `AIModelManagerImpl$53.handle`; it passes the handler from
 * `args[0]` and the flow data from `state[1]`.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$53$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$53$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    AIModelManagerImpl$53.handle_aroundBody0((AIModelManagerImpl$53)args[0], (Map)state[1]);
    return null;
  }
}
