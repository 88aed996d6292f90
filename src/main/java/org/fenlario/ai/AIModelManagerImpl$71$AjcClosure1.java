/*
 * Around closure for the completion-single-call advice; run casts slot 0 of its arguments and
 * calls success_aroundBody0, which logs the successful proxy setup.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$71$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$71$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    AIModelManagerImpl$71.success_aroundBody0((AIModelManagerImpl$71)args[0]);
    return null;
  }
}
