/*
 * Closure handed to the async-backup advice by success; run enters success_aroundBody2, which adds
 * the single-call advice around the logging.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$71$AjcClosure3 extends AroundClosure {
  public AIModelManagerImpl$71$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    AIModelManagerImpl$71.success_aroundBody2((AIModelManagerImpl$71)args[0]);
    return null;
  }
}
