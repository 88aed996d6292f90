/*
 * An AspectJ around closure whose run takes the flow object from the passed array and the error
 * code and map from its captured state. It calls handle_aroundBody0 with them and returns null.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class VmModelServiceBackend$10$AjcClosure1 extends AroundClosure {
   public VmModelServiceBackend$10$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      VmModelServiceBackend$10.handle_aroundBody0((VmModelServiceBackend$10)os[0], (ErrorCode)state[1], (Map)state[2]);
      return null;
   }
}
