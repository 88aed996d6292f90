/*
 * Closure for the around advice on `AIModelManagerImpl$54.handle`; it unpacks the handler from
 * `args[0]`, the error from `state[1]` and the flow data from `state[2]`.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$54$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$54$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    AIModelManagerImpl$54.handle_aroundBody0((AIModelManagerImpl$54)args[0], (ErrorCode)state[1], (Map)state[2]);
    return null;
  }
}
