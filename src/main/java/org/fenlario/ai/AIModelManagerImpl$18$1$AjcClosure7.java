/*
 * AspectJ around-closure given to AsyncBackupAspect for fail(); proceeding calls fail_aroundBody6,
 * which nests CompletionSingleCallAspect's advice around the call that fails the flow.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$18$1$AjcClosure7 extends AroundClosure {
  public AIModelManagerImpl$18$1$AjcClosure7(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$18$1.fail_aroundBody6((AIModelManagerImpl$18$1)args[0],(ErrorCode)state[1]);
    return null;
  }
}
