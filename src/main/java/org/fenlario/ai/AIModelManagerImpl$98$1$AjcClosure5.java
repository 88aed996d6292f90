/*
 * Fail-side closure: takes the completion from args[0] and the ErrorCode from captured state[1],
 * then runs fail_aroundBody4, which sets the error and publishes.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$98$1$AjcClosure5 extends AroundClosure {
  public AIModelManagerImpl$98$1$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$98$1.fail_aroundBody4((AIModelManagerImpl$98$1) args[0], (ErrorCode) state[1]);
    return null;
  }
}
