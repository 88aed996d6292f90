/*
 * Outer fail-side closure handed to AsyncBackupAspect; it calls fail_aroundBody6, which adds the
 * CompletionSingleCallAspect layer before fail_aroundBody4 runs.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$98$1$AjcClosure7 extends AroundClosure {
  public AIModelManagerImpl$98$1$AjcClosure7(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$98$1.fail_aroundBody6((AIModelManagerImpl$98$1) args[0], (ErrorCode) state[1]);
    return null;
  }
}
