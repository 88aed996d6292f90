/*
 * Holds the arguments of a failure call so the single-call aspect's around advice can run it: run
 * takes the completion from its argument array and the error code from captured state, then calls
 * fail_aroundBody4.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$80$AjcClosure5 extends AroundClosure {
   public AIModelManagerImpl$80$AjcClosure5(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      AIModelManagerImpl$80.fail_aroundBody4((AIModelManagerImpl$80)os[0], (ErrorCode)state[1]);
      return null;
   }
}
