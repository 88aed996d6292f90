/*
 * Closure passed to the around advice on `AIModelManagerImpl$51$2.done`. It takes the completion
 * from `args[0]` and the error list from `state[1]`, then runs the done body.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$51$2$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$51$2$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$51$2.done_aroundBody0((AIModelManagerImpl$51$2)args[0], (ErrorCodeList)state[1]);
    return null;
  }
}
