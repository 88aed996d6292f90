/*
 * Around closure whose run calls AIModelManagerImpl$75$1.fail_aroundBody4 with slot 0 of run's
 * arguments and the error code from slot 1 of its constructor array.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$75$1$AjcClosure5 extends AroundClosure {
  public AIModelManagerImpl$75$1$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (this.state);
    AIModelManagerImpl$75$1.fail_aroundBody4((AIModelManagerImpl$75$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
