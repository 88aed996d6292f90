/*
 * Holds the arguments of a loop-end call so the async-backup aspect's around advice can run
 * done_aroundBody0, with the completion taken from its arguments and the error list from state.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$81$AjcClosure1 extends AroundClosure {
   public AIModelManagerImpl$81$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      AIModelManagerImpl$81.done_aroundBody0((AIModelManagerImpl$81)os[0], (ErrorCodeList)state[1]);
      return null;
   }
}
