/*
 * Holds the arguments of a handle call so an around advice can run handle_aroundBody0, with the
 * flow taken from its arguments and the data map from state.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$84$AjcClosure1 extends AroundClosure {
   public AIModelManagerImpl$84$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      AIModelManagerImpl$84.handle_aroundBody0((AIModelManagerImpl$84)os[0], (Map)state[1]);
      return null;
   }
}
