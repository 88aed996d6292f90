/*
 * Closure for the around advice on `AIModelManagerImpl$52$1.run`; it takes the callback from
 * `args[0]` and the bus reply from `state[1]`.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$52$1$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$52$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$52$1.run_aroundBody0((AIModelManagerImpl$52$1)args[0], (MessageReply)state[1]);
    return null;
  }
}
