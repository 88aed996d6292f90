/*
 * Around closure whose run casts slot 0 of its arguments to AIModelManagerImpl$75$1 and calls
 * success_aroundBody0, then returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$75$1$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$75$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (this.state);
    AIModelManagerImpl$75$1.success_aroundBody0((AIModelManagerImpl$75$1)args[0]);
    return null;
  }
}
