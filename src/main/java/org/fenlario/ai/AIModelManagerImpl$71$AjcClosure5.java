/*
 * Closure for the single-call advice in fail; the completion comes from run's arguments but the
 * error code comes from slot 1 of the constructor array.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$71$AjcClosure5 extends AroundClosure {
  public AIModelManagerImpl$71$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    AIModelManagerImpl$71.fail_aroundBody4((AIModelManagerImpl$71)args[0], (ErrorCode)state[1]);
    return null;
  }
}
