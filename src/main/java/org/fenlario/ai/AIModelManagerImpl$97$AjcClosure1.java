/*
 * Adapts the add-service reply handler to AroundClosure: it reads the callback from args[0] and
 * the reply from captured state[1], runs run_aroundBody0, and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$97$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$97$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AIModelManagerImpl$97.run_aroundBody0((AIModelManagerImpl$97) args[0], (MessageReply) state[1]);
    return null;
  }
}
