/*
 * AspectJ around-closure that runs AIModelManagerImpl$19$2's done body, done_aroundBody0, with the
 * instance from args[0] and the ErrorCodeList from state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$19$2$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$19$2$AjcClosure1(Object[] args) { super(args); }
  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$19$2.done_aroundBody0((AIModelManagerImpl$19$2)args[0],(ErrorCodeList)state[1]);
    return null;
  }
}
