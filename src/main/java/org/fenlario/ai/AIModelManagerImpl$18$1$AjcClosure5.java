/*
 * AspectJ around-closure for CompletionSingleCallAspect on fail(); proceeding runs
 * fail_aroundBody4 with the completion from args[0] and the ErrorCode from state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$18$1$AjcClosure5 extends AroundClosure {
  public AIModelManagerImpl$18$1$AjcClosure5(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$18$1.fail_aroundBody4((AIModelManagerImpl$18$1)args[0],(ErrorCode)state[1]);
    return null;
  }
}
