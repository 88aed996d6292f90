/*
 * Around-closure handed to the AsyncBackupAspect success advice; running it calls successBody2
 * with the completion from args[0] and the ConfigUpdateResponse at state[1], returning null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$1$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$1$AjcClosure3(Object[] args) {
      super(args);
    }

    public Object run(Object[] args) {
      Object[] state = this.state;
      BentoBasedModelStorageBackend$1.successBody2((BentoBasedModelStorageBackend$1) args[0], (BentoBasedModelStorageBackend.ConfigUpdateResponse) state[1]);
      return null;
    }
}
