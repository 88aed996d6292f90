/*
 * Closure given to the async-backup advice by AIModelManagerImpl$72.run; it passes the callback
 * from run's arguments and the reply from slot 1 of its own array to run_aroundBody0.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$72$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$72$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    AIModelManagerImpl$72.run_aroundBody0((AIModelManagerImpl$72)args[0], (MessageReply)state[1]);
    return null;
  }
}
