/*
 * Around-closure that, when run, calls BentoBasedModelStorageBackend$1.successBody0 with the
 * completion from args[0] and the ConfigUpdateResponse kept at state[1], then returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$1$AjcClosure1 extends AroundClosure {
    public BentoBasedModelStorageBackend$1$AjcClosure1(Object[] args) {
      super(args);
    }

    public Object run(Object[] args) {
      Object[] state = this.state;
      BentoBasedModelStorageBackend$1.successBody0((BentoBasedModelStorageBackend$1) args[0], (BentoBasedModelStorageBackend.ConfigUpdateResponse) state[1]);
      return null;
    }
}
