/*
 * Closure for the around advice on an `AIModelManagerImpl$55` success call. It takes the target
 * from `args[0]`, ignores `state` and runs `success_aroundBody0`.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$55$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$55$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    AIModelManagerImpl$55.success_aroundBody0((AIModelManagerImpl$55)args[0]);
    return null;
  }
}
