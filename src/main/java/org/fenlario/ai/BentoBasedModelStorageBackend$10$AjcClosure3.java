/*
 * Around-closure handed to the AsyncBackupAspect success advice; running it calls successBody2
 * with the completion from args[0] and the DeleteDatasetResponse at state[1], then returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class BentoBasedModelStorageBackend$10$AjcClosure3 extends AroundClosure {
    public BentoBasedModelStorageBackend$10$AjcClosure3(Object[] args) {
      super(args);
    }

    public Object run(Object[] args) {
      Object[] state = this.state;
      BentoBasedModelStorageBackend$10.successBody2((BentoBasedModelStorageBackend$10) args[0], (BentoBasedModelStorageBackend.DeleteDatasetResponse) state[1]);
      return null;
    }
}
