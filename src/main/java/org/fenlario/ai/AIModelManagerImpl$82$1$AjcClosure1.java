/*
 * Holds the arguments of a bus reply so the async-backup aspect's around advice can run
 * run_aroundBody0, with the callback taken from its arguments and the reply from state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$82$1$AjcClosure1 extends AroundClosure {
   public AIModelManagerImpl$82$1$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      AIModelManagerImpl$82$1.run_aroundBody0((AIModelManagerImpl$82$1)os[0], (MessageReply)state[1]);
      return null;
   }
}
