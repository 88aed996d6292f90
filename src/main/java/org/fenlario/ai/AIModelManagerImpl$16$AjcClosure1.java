/*
 * AspectJ around-closure whose run() calls handle_aroundBody0, passing the error handler from
 * args[0], the ErrorCode from state[1] and the flow data from state[2].
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$16$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$16$AjcClosure1(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$16.handle_aroundBody0((AIModelManagerImpl$16)args[0],(ErrorCode)state[1],(Map)state[2]);
    return null;
  }
}
