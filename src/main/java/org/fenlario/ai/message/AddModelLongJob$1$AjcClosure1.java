/*
 * Holds the reply callback's body so that AsyncBackupAspect's around advice can invoke it; run
 * passes the callback and reply to run_aroundBody0.
 */
package org.fenlario.ai.message;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AddModelLongJob$1$AjcClosure1 extends AroundClosure {
   public AddModelLongJob$1$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      AddModelLongJob$1.run_aroundBody0((AddModelLongJob$1)args[0], (MessageReply)state[1]);
      return null;
   }
}
