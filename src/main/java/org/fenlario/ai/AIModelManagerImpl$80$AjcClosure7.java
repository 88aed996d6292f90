/*
 * Holds the arguments of a failure call so the async-backup aspect's around advice can proceed
 * into fail_aroundBody6, which adds the single-call aspect's wrapping before the failure body
 * runs.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$80$AjcClosure7 extends AroundClosure {
   public AIModelManagerImpl$80$AjcClosure7(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      AIModelManagerImpl$80.fail_aroundBody6((AIModelManagerImpl$80)os[0], (ErrorCode)state[1]);
      return null;
   }
}
